/*
 * Loads one user's broadcast list for UserBroadcastActivity and closes a broadcast, routing each
 * reply back to the view. Both methods build a protobuf request and give it with an endpoint path
 * to the inherited sendPacket. In the StringSubscriber, a reply string is parsed with
 * CommonUtils.converterJson2Pb and handed to the view, and a NetError is shown. getLifecycle
 * supplies the activity's RxLifecycle bindToLifecycle transformer, which ends a stream when the
 * activity's lifecycle ends.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast.BroadcastInfo;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.GetIndividualBroadcastListInfoAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.GetIndividualBroadcastListInfoReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastReq;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.ui.main.UserBroadcastActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class UserBroadcastPresent extends BaseBroadcastItemPresent<UserBroadcastActivity> {
    @Override
    public LifecycleTransformer<String> getLifecycle() {
        return getV().bindToLifecycle();
    }

    /**
     * localId is sent as the local broadcast ids. isRefresh is never sent; it is captured by the
     * callback and handed back with the answer so the view receives both together.
     */
    public void getBroadcast(int uid, List<Integer> localId, final boolean isRefresh) {
        GetIndividualBroadcastListInfoReq getIndividualBroadcastListInfoReq = GetIndividualBroadcastListInfoReq.newBuilder()
                .setUid(uid)
                .addAllLocalBroadcastIds(localId)
                .build();

        sendPacket(getIndividualBroadcastListInfoReq, "api/v1/broadcast/getIndividualBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                GetIndividualBroadcastListInfoAns getIndividualBroadcastListInfoAns = CommonUtils.converterJson2Pb(s, GetIndividualBroadcastListInfoAns.class);
                getV().onLoadBroadcast(getIndividualBroadcastListInfoAns, isRefresh);
            }
        });
    }

    /**
     * Closing goes through the publish endpoint, with operate type 2 and the whole BroadcastInfo
     * record rather than just its id.
     */
    @Override
    public void closeBroadcast(BroadcastInfo broadcastInfo) {
        UserPublishNewBroadcastReq userPublishNewBroadcastReq = UserPublishNewBroadcastReq.newBuilder()
                .setOperateType(2)
                .setBroadcastInfo(broadcastInfo)
                .build();
        sendPacket(userPublishNewBroadcastReq, "api/v1/broadcast/publishNewBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserPublishNewBroadcastAns userPublishNewBroadcastAns = CommonUtils.converterJson2Pb(s, UserPublishNewBroadcastAns.class);
                // Only the broadcast info inside the answer reaches the view, not the full answer
                // message.
                getV().updateBroadcast(userPublishNewBroadcastAns.getBroadcastInfo());
            }
        } );
    }

}
