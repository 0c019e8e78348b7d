/*
 * Backs OpenVipActivity with three independent requests: the VIP recharge items, the user's
 * coupons, and a payment order for a chosen item. Each one builds a protobuf request and posts it
 * to its own endpoint with sendPacket. The JSON reply is converted to the matching answer type and
 * passed to a view callback, and errors go to showError. Only getPayInfo shows a waiting dialog,
 * and only queryCouponList checks hasV() before touching the view.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class OpenVipPresent extends BaseActivityPresent<OpenVipActivity> {


    /**
     * Builds the order request from the caller's item type, object info, pay type and coupon ids,
     * plus the logged-in uid read from UserCache at call time. The coupon list is added in full
     * with addAllCouponIds, so an empty list adds no coupons.
     */
    public void getPayInfo(int item_type, String object_info, int pay_type, List<Long> couponId) {
        getV().showWaitingDialog();
        RosebarLogin.UserGetPayOrderInfoReq req = RosebarLogin.UserGetPayOrderInfoReq.newBuilder()
                .addAllCouponIds(couponId)
                .setUid(UserCache.getInstance().getLoginUserId())
                .setItemType(item_type)
                .setObjectInfo(object_info)
                .setPayType(pay_type)
                .build();
        sendPacket(req, "api/v1/pay/getPayOrderInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetPayOrderInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetPayOrderInfoAns.class);
                getV().onGetPayInfo(resp);
            }
        });
    }

    public void getVipItem() {
        // The request is empty, so the item list comes wholly from the server.
        RosebarLogin.UserGetVipRechargeItemInfoReq req = RosebarLogin.UserGetVipRechargeItemInfoReq.newBuilder().build();
        sendPacket(req, "api/v1/login/getVipRechargeItem", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetVipRechargeItemInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetVipRechargeItemInfoAns.class);
                getV().dealVipItem(resp);
            }
        });
    }

    /**
     * The filter values are fixed (min coupon id 0, type 2, usage 1000) and passed to the server
     * unchanged.
     */
    public void queryCouponList() {
        RosebarCoupon.QueryCouponListsReq req = RosebarCoupon.QueryCouponListsReq.newBuilder()
                .setMinCouponId(0)
                .setType(2)
                .setUsage(1000)
                .build();
        sendPacket(req, "api/v1/coupon/queryCouponLists", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                // The hasV() guards mean a reply that arrives after the activity has detached is
                // dropped instead of reaching getV().
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                if(hasV()){
                    RosebarCoupon.QueryCouponListsAns resp = CommonUtils.converterJson2Pb(json, RosebarCoupon.QueryCouponListsAns.class);
                    getV().onGetCoupon(resp);
                }
            }
        });
    }

}
