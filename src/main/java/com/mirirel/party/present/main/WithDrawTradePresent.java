/*
 * Pages through withdrawal history for WithDrawTradeAcivity. getWithDrawTrade sends lastId as the
 * minimum local flow id, then passes the parsed UserGetWithDrawListInfoAns to the view along with
 * isRefresh, or shows the NetError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarWallet.UserGetWithDrawListInfoAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.UserGetWithDrawListInfoReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.WithDrawTradeAcivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class WithDrawTradePresent extends BaseActivityPresent<WithDrawTradeAcivity> {
    public void getWithDrawTrade(int lastId, final boolean isRefresh) {
        // isRefresh never goes to the server; the callback keeps it so the view receives it
        // alongside the answer.
        UserGetWithDrawListInfoReq userGetWithDrawListInfoReq = UserGetWithDrawListInfoReq.newBuilder()
                .setLocalFlowIdMin(lastId)
                .build();
        sendPacket(userGetWithDrawListInfoReq, "api/v1/wallet/getWithDrawListInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetWithDrawListInfoAns userGetWithDrawListInfoAns = CommonUtils.converterJson2Pb(s, UserGetWithDrawListInfoAns.class);
                getV().dealGetWithDrawTrade(userGetWithDrawListInfoAns, isRefresh);
            }
        });
    }
}
