/*
 * Backs the invite-friend screen by requesting the invite QR code data and the share data for a
 * chosen share channel. Each call sends a protobuf request through sendPacket. On reply it parses
 * the JSON into the answer type and forwards it to InviteFriendActivity, and network errors go to
 * showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.InviteFriendActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class InviteFriendPresent extends BaseActivityPresent<InviteFriendActivity> {

    public void getInviteInfo() {
        // The request carries no fields; the answer reaches the activity through onGetInviteInfo.
        RosebarLogin.UserGetInviteFriendQrcodeReq reqBuilder = RosebarLogin.UserGetInviteFriendQrcodeReq.newBuilder()
                .build();
        sendPacket(reqBuilder, "api/v1/user/getInviteFriendQrcode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetInviteFriendQrcodeAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetInviteFriendQrcodeAns.class);
                getV().onGetInviteInfo(ans);
            }
        });
    }

    /**
     * Share type is fixed at 2, and the object info is the logged-in user id as a decimal string,
     * so id 1234 gives "1234". code is the share channel, and it is passed back to
     * dealGetShareInfo with the answer.
     */
    public void getShareInfo(int code) {
        RosebarLogin.UserShareInfoReq req = RosebarLogin.UserShareInfoReq.newBuilder()
                .setShareType(2)
                .setObjectInfo(UserCache.getInstance().getLoginUserId() + "")
                .setShareChannel(code)
                .build();
        sendPacket(req, "api/v1/user/shareInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserShareInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserShareInfoAns.class);
                getV().dealGetShareInfo(ans, code);
            }
        });
    }
}
