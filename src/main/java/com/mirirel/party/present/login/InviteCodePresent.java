/*
 * Sends an invite code and the chosen sex to the server and routes the outcome back to
 * InputInviteCodeActivity. uploadInviteCode shows a waiting dialog, builds a protobuf request and
 * posts it with sendPacket. On reply it converts the JSON body into UserAuthInviteCodeAns for
 * dealUploadInviteCode; a network failure goes to showError instead.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.InputInviteCodeActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class InviteCodePresent extends BaseActivityPresent<InputInviteCodeActivity> {

    public void uploadInviteCode(String inviteCode, int sex) {

        // The waiting dialog is opened before the request is built, so it is already showing when
        // the packet goes out.
        getV().showWaitingDialog();
        RosebarLogin.UserAuthInviteCodeReq req = RosebarLogin.UserAuthInviteCodeReq.newBuilder()
                .setInviteCode(inviteCode)
                .setSex(sex)
                .build();
        sendPacket(req, "api/v1/login/authInviteCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                // The reply arrives as a JSON string and is mapped onto the protobuf answer type
                // before the view sees it.
                RosebarLogin.UserAuthInviteCodeAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.UserAuthInviteCodeAns.class);
                getV().dealUploadInviteCode(resp);
            }
        });
    }
}
