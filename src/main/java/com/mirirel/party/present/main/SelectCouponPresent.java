/*
 * Backs coupon selection. It pages through the user's coupons filtered by type and usage, and it
 * asks the server for the final pay amount for the chosen coupons. Each reply is parsed into the
 * matching RosebarCoupon answer and passed to SelectCouponActivity. All four callbacks check
 * hasV() first and do nothing to the activity when it returns false.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.SelectCouponActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class SelectCouponPresent extends BaseActivityPresent<SelectCouponActivity> {

    /**
     * orderType goes into the usage field, and couponId is the paging cursor. is_refresh is not
     * sent; it only returns to onGetCoupon.
     */
    public void queryCouponList(int orderType, int couponType, long couponId, boolean is_refresh) {
        RosebarCoupon.QueryCouponListsReq reqBuilder = RosebarCoupon.QueryCouponListsReq.newBuilder()
                .setMinCouponId(couponId) //分页参数，每次请求时填写此次查询得到的最后一个记录的id
                .setType(couponType)//指定优惠券类型
                .setUsage(orderType)
                .build();
        sendPacket(reqBuilder, "api/v1/coupon/queryCouponLists", new StringSubscriber<String>() {

            @Override
            protected void onNetError(NetError e) {
                // When hasV() is false, the error is dropped without any message.
                if (hasV()) {
                    getV().showError(e);
                }
            }

            @Override
            public void onNext(String json) {
                // Parsing also happens only when hasV() is true, so a reply that arrives without a
                // view is discarded unparsed.
                if (hasV()) {
                    RosebarCoupon.QueryCouponListsAns ans = CommonUtils.converterJson2Pb(json, RosebarCoupon.QueryCouponListsAns.class);
                    getV().onGetCoupon(ans, is_refresh);

                }
            }
        });
    }

    /**
     * orderType and orderId fill the object type and object id fields. The coupon ids are added
     * through addAll, which throws on a null list or a null element; an empty list still sends a
     * request.
     */
    public void calculateOrderPrice(List<Long> couponIds, int orderType, int orderId) {
        RosebarCoupon.GetFinalPayAmountByCouponReq reqBuilder = RosebarCoupon.GetFinalPayAmountByCouponReq.newBuilder()
                .setObjectId(orderId)
                .setObjectType(orderType)
                .addAllCouponIds(couponIds)
                .build();
        sendPacket(reqBuilder, "api/v1/coupon/getFinalPayAmountByCoupon", new StringSubscriber<String>() {

            @Override
            protected void onNetError(NetError e) {
                if (hasV()) {
                    getV().showError(e);
                }
            }

            @Override
            public void onNext(String json) {
                // The computed amount reaches the activity only through onCalculateOrderPrice.
                if (hasV()) {
                    RosebarCoupon.GetFinalPayAmountByCouponAns ans = CommonUtils.converterJson2Pb(json, RosebarCoupon.GetFinalPayAmountByCouponAns.class);
                    getV().onCalculateOrderPrice(ans);
                }
            }
        });
    }
}
