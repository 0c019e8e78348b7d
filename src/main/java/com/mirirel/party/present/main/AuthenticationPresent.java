/*
 * Submits an authentication photo URL and reads back the logged-in user's authentication status
 * for AuthenticationActivity. Both requests carry the uid taken from UserCache at call time. The
 * upload shows a waiting dialog and passes the converted UserUpoladAuthPhotoAns to
 * dealUploadAuthentication. The status check hands the raw JSON string to
 * dealUserAuthenticationStatus without converting it.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.AuthenticationActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class AuthenticationPresent extends BaseActivityPresent<AuthenticationActivity> {


    /**
     * Only the photo URL is sent, not image data, so the image has to be stored elsewhere first.
     */
    public void uplaodAuthentication(String image_url) {
        getV().showWaitingDialog();
        RosebarLogin.UserUpoladAuthPhotoReq req = RosebarLogin.UserUpoladAuthPhotoReq.newBuilder()
                .setAuthPhotoUrl(image_url)
                .setUid(UserCache.getInstance().getLoginUserId())
                .build();
        sendPacket(req, "api/v1/user/upoladAuthPhoto", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserUpoladAuthPhotoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.UserUpoladAuthPhotoAns.class);
                getV().dealUploadAuthentication(resp);
            }
        });

    }

    /**
     * No waiting dialog is shown here, so the status request runs silently.
     */
    public void getUserAuthenticationStatus() {
        RosebarLogin.UserGetAuthStatusReq req = RosebarLogin.UserGetAuthStatusReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())
                .build();
        sendPacket(req, "api/v1/user/GetUserAuthStatus", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                // The JSON is passed on unparsed, so reading the status fields is left to the
                // view.
                getV().dealUserAuthenticationStatus(json);
            }
        });
    }
}
