/*
 * Backs the settings screen with three server calls: logging out, setting access privileges and
 * fetching share data. Each builds a protobuf request and sends it with sendPacket. On reply it
 * parses the JSON into the answer type and hands it to a SettingActivity callback. logout and
 * setAccessPrivileges show the waiting dialog first.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.SettingActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class SettingPresent extends BaseActivityPresent<SettingActivity> {

    public void logout() {
        getV().showWaitingDialog();
        RosebarLogin.LogOutReq logOutReq = RosebarLogin.LogOutReq.newBuilder()
                .build();
        sendPacket(logOutReq, "api/v1/login/loginOut", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
                // CommonUtils.logout is still called after the error is shown, so a failed request
                // does not stop it.
                CommonUtils.logout(getV());
            }

            @Override
            public void onNext(String json) {
                // On success the answer goes to logoutResult, and CommonUtils.logout is not called
                // in this branch.
                RosebarLogin.LogOutAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.LogOutAns.class);
                getV().logoutResult(ans);
            }
        });

    }

    /**
     * Passes 0 as the second argument, which becomes the album amount.
     */
    public void setAccessPrivileges(int couponId) {
        setAccessPrivileges(couponId, 0);
    }

    /**
     * couponId is stored as the new privilege id and albumId as the album amount. For example,
     * setAccessPrivileges(3) sends privilege id 3 with album amount 0.
     */
    public void setAccessPrivileges(int couponId, int albumId) {
        getV().showWaitingDialog();
        RosebarLogin.UserSetAccessPrivilegesReq reqBuilder = RosebarLogin.UserSetAccessPrivilegesReq.newBuilder()
                .setNewPrivilegeId(couponId)
                .setAlbumAmount(albumId)
                .build();
        sendPacket(reqBuilder, "api/v1/user/setAccessPrivileges", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserSetAccessPrivilegesAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserSetAccessPrivilegesAns.class);
                getV().dealSetAccessPrivileges(ans);
            }
        });
    }

    /**
     * Share type is fixed at 2, and only the type and channel are set, with no object info, unlike
     * InviteFriendPresent's request of the same share type. type is passed back to
     * dealGetShareInfo.
     */
    public void getShareInfo(int type) {
        RosebarLogin.UserShareInfoReq req = RosebarLogin.UserShareInfoReq.newBuilder()
                .setShareType(2)
                .setShareChannel(type).build();
        sendPacket(req, "api/v1/user/shareInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserShareInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserShareInfoAns.class);
                getV().dealGetShareInfo(ans, type);
            }
        });
    }
}
