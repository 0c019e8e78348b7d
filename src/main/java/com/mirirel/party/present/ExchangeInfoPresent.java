/*
 * Presenter that requests wallet balance exchange records starting from a flow id. It passes the
 * decoded answer, or a NetError, to its ExchangeInfoActivity.
 */
package com.mirirel.party.present;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.ExchangeInfoActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.google.protobuf.Message;

public class ExchangeInfoPresent extends BaseActivityPresent<ExchangeInfoActivity> {

    public void getBalanceExchangeList(int lastFlowId, final boolean isRefresh) {
        // lastFlowId is sent as the local minimum flow id. isRefresh is not sent at all; it only
        // travels with the reply to the activity.
        Message msg = RosebarWallet.GetIMWalletBalanceExchangeListReq.newBuilder().setLocalFlowIdMin(lastFlowId).build();
        sendPacket(msg, "api/v1/wallet/getWalletBalanceExchangeList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getV().showError(netError);
            }

            @Override
            public void onNext(String s) {
                RosebarWallet.GetIMWalletBalanceExchangeListAns ans =
                        CommonUtils.converterJson2Pb(s, RosebarWallet.GetIMWalletBalanceExchangeListAns.class);
                // The answer goes to the activity as converted, with no null or result-code check
                // here, so the activity must handle both.
                getV().dealGetBalanceExchangeList(ans, isRefresh);
            }
        });
    }

}
