/*
 * Submits an invite-code application with city, channel source, weixin and inviting uid to the
 * applyInviteCode endpoint, and gives the converted answer to the activity's dealInviteCode or a
 * network error to its showError.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin.UserApplyInviteCodeAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserApplyInviteCodeReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.ApplyInviteCodeActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 申请邀请码Present
 */

public class ApplyInviteCodePresent extends BaseActivityPresent<ApplyInviteCodeActivity> {


    /**
     * 提交邀请码信息。
     * @param city
     * @param appChannelSource
     * @param weixin
     * @param inviteUid
     */
    public void applyInviteCode(String city, String appChannelSource, String weixin ,String inviteUid) {
        // Neither callback below dismisses this dialog.
        getView().showWaitingDialog();
        // Protobuf string setters throw NullPointerException on null, so each argument must be
        // non-null; an empty string is accepted.
        UserApplyInviteCodeReq req = UserApplyInviteCodeReq.newBuilder()
                .setCity(city)
                .setAppChannelSource(appChannelSource)
                .setWeixin(weixin)
                .setInviteUid(inviteUid)
                .build();
        sendPacket(req, "api/v1/login/applyInviteCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserApplyInviteCodeAns ans = CommonUtils.converterJson2Pb(response, UserApplyInviteCodeAns.class);
                // The answer is handed over unchecked; dealInviteCode receives whatever
                // converterJson2Pb returns.
                getView().dealInviteCode(ans);
            }
        });

    }


}
