/*
 * Presenter for the publish screen, generic over the activity type so subclasses of
 * BasePublishBroadcastActivity can share it. sendBroadcast posts a new broadcast (operate type 1)
 * to publishNewBroadcast, and getPayInfo asks the pay endpoint for order information for the
 * logged-in user. Both pass the converted answer straight to an activity callback, onSendResult or
 * onGetPayInfo, without checking it, and report network errors through showError.
 */
package com.mirirel.party.present.broadcast;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast.BroadcastInfo;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetPayOrderInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetPayOrderInfoReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.broadcast.BasePublishBroadcastActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 创建广播
 */

public class BasePublishBroadcastPresent<T extends BasePublishBroadcastActivity> extends BaseActivityPresent<T> {




    /**
     * 发送直播广播
     */
    public void sendBroadcast(BroadcastInfo broadcastInfo) {
        // The waiting dialog is opened here, but neither callback in this method closes it.
        getView().showWaitingDialog();      //操作类型：1，新建
        UserPublishNewBroadcastReq sendGift = UserPublishNewBroadcastReq.newBuilder().setBroadcastInfo(broadcastInfo)
                .setOperateType(1).build();
        sendPacket(sendGift, "api/v1/broadcast/publishNewBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserPublishNewBroadcastAns ans = CommonUtils.converterJson2Pb(response, UserPublishNewBroadcastAns.class);
                getView().onSendResult(ans);
            }
        });
    }


    /**
     * Maps its arguments onto the request: booksPayType becomes the item type, targetUid the
     * object info and payType the pay type, while the uid always comes from UserCache's logged-in
     * user. No waiting dialog is shown.
     */
    public void getPayInfo(int booksPayType, String targetUid, int payType) {
        UserGetPayOrderInfoReq userGetPayOrderInfoReq = UserGetPayOrderInfoReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())   //用户id
                .setItemType(booksPayType)// 商品类型
                .setObjectInfo(targetUid)// 购买对象的信息
                .setPayType(payType)      // 支付类型
                .build();
        sendPacket(userGetPayOrderInfoReq, "api/v1/pay/getPayOrderInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                // The answer goes to onGetPayInfo as converted, even if null.
                UserGetPayOrderInfoAns userGetPayOrderInfoAns = CommonUtils.converterJson2Pb(response, UserGetPayOrderInfoAns.class);
                getView().onGetPayInfo(userGetPayOrderInfoAns);
            }
        });
    }
}
