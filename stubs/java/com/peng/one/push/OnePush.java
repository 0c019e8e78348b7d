// Stand-in for the OnePush push service: the device is registered with a token of its own, but nothing is ever pushed.
package com.peng.one.push;

public class OnePush {

    private static final String TOKEN = java.util.UUID.randomUUID().toString();

    /**
     * The token this device got when it registered, the same for the whole run.
     */
    public static String getDeviceToken() {
        return TOKEN;
    }

    /**
     * 0: the stand-in's own platform.
     */
    public static int getPushPlatFormCode() {
        return 0;
    }
}
