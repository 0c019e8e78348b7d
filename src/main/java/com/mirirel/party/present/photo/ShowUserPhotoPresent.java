/*
 * Serves the photo viewing screen. The paid-photo check and the read and pay actions for red
 * packet photos are passed straight back to the view; only the payment order request goes to the
 * server. That request is built from the logged-in user's id plus the caller's item, price and
 * payee, and its parsed reply goes to onGetPayInfo.
 */
package com.mirirel.party.present.photo;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.photo.ShowUserPhotoActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class ShowUserPhotoPresent extends BaseActivityPresent<ShowUserPhotoActivity> {
    public ShowUserPhotoPresent() {

    }

    /**
     * The answer comes entirely from the view; the presenter holds no photo state of its own.
     */
    public boolean isPhotoPay(RosebarCommon.PhotoInfo photoInfo) {

        return getV().isPhotoPay(photoInfo);
    }

    //红包照片阅读
    public void readPhoto(RosebarCommon.PhotoInfo info) {
        getV().readPhoto(info);
    }

    //红包照片支付
    public void payRedPacketPhoto(RosebarCommon.PhotoInfo info) {
        getV().payRedPacketInfo(info);
    }

    /**
     * price is sent as the amount and uid as the object user, while the payer uid always comes
     * from UserCache; objectInfo and payType pass through unchanged.
     */
    public void getPayInfo(int payItemType, String objectInfo, int payType, int uid, int price) {
        RosebarLogin.UserGetPayOrderInfoReq mReq = RosebarLogin.UserGetPayOrderInfoReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())
                .setAmount(price)
                .setObjectUid(uid)
                .setItemType(payItemType)
                .setObjectInfo(objectInfo)
                .setPayType(payType)
                .build();

        sendPacket(mReq, "api/v1/pay/getPayOrderInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String s) {
                getV().onGetPayInfo((RosebarLogin.UserGetPayOrderInfoAns)
                        CommonUtils.converterJson2Pb(s, RosebarLogin.UserGetPayOrderInfoAns.class));
            }
        });
    }
}
