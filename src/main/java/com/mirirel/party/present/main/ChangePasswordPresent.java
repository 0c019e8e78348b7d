/*
 * Changes the login password for ChangePasswordActivity. changePassword shows a waiting dialog and
 * passes the passwords through ShaUtils.shaEncrypt. It posts the request to updateLoginPassword
 * and hands the converted answer to dealChangePassword; errors go to showError.
 */
package com.mirirel.party.present.main;

import android.text.TextUtils;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.ChangePasswordActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.ShaUtils;

public class ChangePasswordPresent extends BaseActivityPresent<ChangePasswordActivity> {

    public void changePassword(String oldPwd, String newPwd) {
        getV().showWaitingDialog();
        // TextUtils.isEmpty is true for both null and "", so a missing old password is sent as an
        // empty string instead of being hashed. newPwd is always hashed, the same way onLogin
        // hashes its password.
        RosebarLogin.UserUpdateLoginPasswordReq req = RosebarLogin.UserUpdateLoginPasswordReq.newBuilder()
                .setOldPassword(TextUtils.isEmpty(oldPwd) ? "" : ShaUtils.shaEncrypt(oldPwd))
                .setNewPassword(ShaUtils.shaEncrypt(newPwd)).build();
        sendPacket(req, "api/v1/login/updateLoginPassword", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserUpdateLoginPasswordAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.UserUpdateLoginPasswordAns.class);
                getV().dealChangePassword(resp);
            }
        });

    }

}
