/*
 * Resets a forgotten password in two steps: getAuthCode asks for a verification code with type 2,
 * and changePassword sends the phone, that code and the hashed new password to authAuthCode, also
 * with type 2. Each shows a waiting dialog and hands the converted answer unchecked to dealGetAuth
 * or dealChangePassword.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin.AuthAuthCodeAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.AuthAuthCodeReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetAuthCodeAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetAuthCodeReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.ForgetPasswordActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.ShaUtils;

/**
 * 更新密码Present
 */

public class ForgetPasswordPresent extends BaseActivityPresent<ForgetPasswordActivity> {
    /**
     * Type 2 separates this request from the type 1 binding code in BindPhonePresent on the same
     * endpoint.
     */
    public void getAuthCode(String phone) {
        getView().showWaitingDialog();
        GetAuthCodeReq req = GetAuthCodeReq.newBuilder().setPhone(phone).setType(2).build();

        sendPacket(req, "api/v1/login/getAuthCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                GetAuthCodeAns ans = CommonUtils.converterJson2Pb(response, GetAuthCodeAns.class);
                getView().dealGetAuth(ans);
            }
        });
    }

    /**
     * 更新密码
      * @param phone
     */
    public void changePassword(String phone, String authCode, String newPassword) {
        getView().showWaitingDialog();
        // The password field is filled with ShaUtils.shaEncrypt(newPassword), so the request
        // carries that output rather than the typed password.
        AuthAuthCodeReq authAuthCodeReq = AuthAuthCodeReq.newBuilder().setType(2)
                .setPhone(phone)
                .setAuthCode(authCode)
                .setNewPasswdMd5(ShaUtils.shaEncrypt(newPassword))
                .build();

        sendPacket(authAuthCodeReq, "api/v1/login/authAuthCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                // Neither callback dismisses the waiting dialog.
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                AuthAuthCodeAns authAuthCodeAns = CommonUtils.converterJson2Pb(response, AuthAuthCodeAns.class);
                getView().dealChangePassword(authAuthCodeAns);
            }
        });
    }

}
