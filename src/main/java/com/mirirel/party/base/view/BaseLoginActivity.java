/*
 * Handles a login answer for activities that extend this class. It first dismisses the dialog. On
 * result code 0 it routes to the answer's jump page, stores the token and user info in UserCache,
 * and registers uid, token and push token with MessageApi before requesting offline messages. Any
 * other result code shows the answer's result string as a short toast.
 */
package com.mirirel.party.base.view;

import android.content.Intent;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.telvivio.messagelibs.MessageApi;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.utils.CommonUtils;
import com.peng.one.push.OnePush;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseLoginActivity<T extends XPresent> extends BaseActivity<T> {


    public void dealLoginResult(RosebarLogin.LoginAns loginAns, RosebarLogin.UserPlatformInfo loginPlatformInfo) {
        dismissDialog();
        if (loginAns == null) {
            return;
        }
        // The whole success branch sits in one try block, so an exception at any step, such as a
        // null loginPlatformInfo, skips every later step, including MessageApi registration, and
        // is only printed.
        if (loginAns.getResultCode() == 0) {
            try {
                CommonUtils.jumpRouter(loginAns.getJumpPage(), context);
                UserCache.getInstance().setUserToken(loginAns.getUserLoginToken());
                UserCache.getInstance().setLoginUserInfo(loginAns.getUserDetailInfo());
                if (loginAns.getUserDetailInfo() != null) {
                    MessageApi.getInstance().setUid(loginAns.getUserDetailInfo().getUserInfo().getUid());
                }
                // When a token is present, only login types 1 and 6 record the login id with
                // addPhone. When the token is empty, the whole platform info is saved instead.
                if (!TextUtils.isEmpty(loginAns.getUserLoginToken())) {
                    if (loginPlatformInfo.getLoginType() == 1
                            || loginPlatformInfo.getLoginType() == 6) {
                        UserCache.getInstance().addPhone(loginPlatformInfo.getLoginId());
                    }
                } else {
                    UserCache.getInstance().setUserPlatformInfo(loginPlatformInfo);
                }
                MessageCache.getInstant().initData(BaseLoginActivity.this);
                MessageApi.getInstance().setToken(loginAns.getUserLoginToken());
                MessageApi.getInstance().setPushToken(OnePush.getDeviceToken(), 1, OnePush.getPushPlatFormCode());
                MessageApi.getInstance().getOfflineMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getvDelegate().toastShort(loginAns.getResultString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass handler so that UMShareAPI also receives every activity result
        // this activity gets.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
