/*
 * Binds a phone number in two steps: getAuthCode asks the server to send a verification code, and
 * bindPhone submits the phone with that code to the authAuthCode endpoint. Both use type 1, while
 * ForgetPasswordPresent calls the same endpoints with type 2. Each shows a waiting dialog and
 * passes the converted answer unchecked to the activity's dealGetAuth or dealBind, and a network
 * error to showError.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin.AuthAuthCodeAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.AuthAuthCodeReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetAuthCodeAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetAuthCodeReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.BindPhoneActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 绑定手机号码Present
 */

public class BindPhonePresent extends BaseActivityPresent<BindPhoneActivity> {

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getAuthCode(String phone) {
        getView().showWaitingDialog();
        // Type 1 must match the type in bindPhone so that the code is checked for the same purpose
        // it was requested for.
        GetAuthCodeReq req = GetAuthCodeReq.newBuilder().setPhone(phone).setType(1).build();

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
     * 绑定手机号码
     * @param phone
     * @param authCode
     */
    public void bindPhone(String phone, String authCode) {
        getView().showWaitingDialog();
        // The same type 1 as in getAuthCode; the phone sent here must be the one the code was sent
        // to.
        AuthAuthCodeReq authAuthCodeReq = AuthAuthCodeReq.newBuilder().setType(1).setPhone(phone)
                .setAuthCode(authCode).build();
        sendPacket(authAuthCodeReq, "api/v1/login/authAuthCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                // Neither callback here dismisses the waiting dialog.
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                AuthAuthCodeAns authAuthCodeAns = CommonUtils.converterJson2Pb(response, AuthAuthCodeAns.class);
                getView().dealBind(authAuthCodeAns);
            }
        });
    }

}
