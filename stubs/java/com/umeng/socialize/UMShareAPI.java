// Stand-in for the UMeng share SDK (sign-in and share service): no platform app is reachable here, so it never signs in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * No platform app is installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Sign-in is not available: the listener hears onStart, then onError.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException("第三方登录不可用"));
    }

    /**
     * No platform app was started, so no result belongs to this service.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
