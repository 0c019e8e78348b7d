// Stand-in for the OnePush push service: no push service runs here, so there is no device token.
package com.peng.one.push;

public class OnePush {

    /**
     * Null: this device is registered with no push service.
     */
    public static String getDeviceToken() {
        return null;
    }

    /**
     * 0: no push platform.
     */
    public static int getPushPlatFormCode() {
        return 0;
    }
}
