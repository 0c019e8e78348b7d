/*
 * Starts three login-related calls for LoginActivity: password login, asking the server for an
 * auth code for a phone number, and login with that code. Both login paths build a
 * UserPlatformInfo and hand it to sendLogin from BaseLoginPresent. They differ only in the login
 * type number and in what goes into the password token field. getAuthCode posts its own request
 * and reports to dealGetAuth.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.ShaUtils;

public class LoginPresent extends BaseLoginPresent<LoginActivity> {

    /**
     * The password is not sent as typed: it is passed through ShaUtils.shaEncrypt, and the result
     * goes into the token field.
     */
    public void onLogin(String loginId, String loginPwd) {
        getV().showWaitingDialog();
        // Exceptions from hashing or from building and sending the request are caught and printed
        // here, so none reach the caller.
        try {
            RosebarLogin.UserPlatformInfo userPlatformInfo =
                    RosebarLogin.UserPlatformInfo.newBuilder().
                            setLoginId(loginId).setLoginType(1).
                            setLoginPasswdToken(ShaUtils.shaEncrypt(loginPwd)).setWxUnionId("").build();
            sendLogin(userPlatformInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getAuthCode(String phone) {
        getV().showWaitingDialog();
        RosebarLogin.GetAuthCodeReq req = RosebarLogin.GetAuthCodeReq.newBuilder()
                .setPhone(phone)
                .setType(4)
                .build();
        sendPacket(req, "api/v1/login/getAuthCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.GetAuthCodeAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.GetAuthCodeAns.class);
                getV().dealGetAuth(resp);
            }
        });
    }

    /**
     * Unlike onLogin, the auth code goes into the password token field unhashed, and the login
     * type is 6 instead of 1.
     */
    public void loginByAuth(String phone, String authCode) {
        getV().showWaitingDialog();
        RosebarLogin.UserPlatformInfo userInfo = RosebarLogin.UserPlatformInfo.newBuilder()
                .setLoginId(phone)
                .setLoginType(6)
                .setLoginPasswdToken(authCode)
                .setWxUnionId("").build();
        sendLogin(userInfo);
    }


}
