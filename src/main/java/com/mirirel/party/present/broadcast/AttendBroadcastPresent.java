/*
 * Sends a broadcast to the publishNewBroadcast endpoint with operate type 3 and hands the
 * converted answer to the activity's onGetResult, or a network error to its showError.
 */
package com.mirirel.party.present.broadcast;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast.BroadcastInfo;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.broadcast.AttendBroadcastAcivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 报名界面
 */

public class AttendBroadcastPresent extends BaseActivityPresent<AttendBroadcastAcivity> {

    /**
     * @param broadcastInfo 广播内容
     */
    public void getBroadcast(BroadcastInfo broadcastInfo) {
        // The same endpoint takes operate type 1 in BasePublishBroadcastPresent and type 2 in
        // BaseBroadcastItemPresent.closeBroadcast, so the type decides what the server does with
        // the broadcast.
        UserPublishNewBroadcastReq req = UserPublishNewBroadcastReq.newBuilder().setOperateType(3)
                .setBroadcastInfo(broadcastInfo).build();
        sendPacket(req, "api/v1/broadcast/publishNewBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                // No waiting dialog is shown by this method, so none is dismissed on error.
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                // The answer is passed on without a null or result-code check, so onGetResult sees
                // exactly what converterJson2Pb returns.
                UserPublishNewBroadcastAns ans = CommonUtils.converterJson2Pb(response, UserPublishNewBroadcastAns.class);
                getView().onGetResult(ans);
            }
        });
    }

}
