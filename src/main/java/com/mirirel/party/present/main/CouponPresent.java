/*
 * Pages through the user's coupons for CouponFragment. queryCouponList sends the coupon type and
 * the minimum coupon id. While the fragment is attached, it converts the reply to
 * QueryCouponListsAns and passes it with isRefresh to onGetCoupon; errors go to showError under
 * the same hasV() check.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.fragment.CouponFragment;
import com.mirirel.party.ui.utils.CommonUtils;

public class CouponPresent extends BaseFragmentPresent<CouponFragment> {

    /**
     * Unlike the coupon query in OpenVipPresent, no usage is set here. type and min_id come from
     * the caller, and isRefresh is only passed back to the fragment.
     */
    public void queryCouponList(int type, long min_id, boolean isRefresh) {
        RosebarCoupon.QueryCouponListsReq req = RosebarCoupon.QueryCouponListsReq.newBuilder()
                .setMinCouponId(min_id)
                .setType(type)
                .build();
        sendPacket(req, "api/v1/coupon/queryCouponLists", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                if(hasV()){
                    RosebarCoupon.QueryCouponListsAns resp = CommonUtils.converterJson2Pb(json, RosebarCoupon.QueryCouponListsAns.class);
                    getV().onGetCoupon(resp, isRefresh);
                }
            }
        });
    }


}
