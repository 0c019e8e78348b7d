/*
 * Sends a report about another user, with a reason, a description and photo URLs, and passes the
 * parsed reply to ReportActivity. The waiting dialog is shown before the request, and network
 * errors go to showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.ReportActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class ReportPresent extends BaseActivityPresent<ReportActivity> {

    /**
     * Protobuf setters and addAll throw NullPointerException on null, so reason, desc, photos and
     * each element of photos must be non-null; an empty photo list is accepted. This presenter
     * does not close the dialog it opens.
     */
    public void report(int uid, String reason, List<String> photos, String desc) {
        getV().showWaitingDialog();
        RosebarLogin.UserTipoffUserReq reqBuilder = RosebarLogin.UserTipoffUserReq.newBuilder()
                .setUid(uid)
                .setTipoffDesc(desc)
                .setReason(reason)
                .addAllPhotoUrls(photos)
                .build();
        sendPacket(reqBuilder, "api/v1/user/tipOffUser", new StringSubscriber<String>() {

            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserTipoffUserAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserTipoffUserAns.class);
                getV().dealReport(ans);
            }
        });
    }

}
