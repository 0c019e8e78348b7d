/*
 * Fetches the wallet balance and the list of withdrawal platforms for WalletActivity. Each method
 * sends an empty request through the inherited sendPacket. Its StringSubscriber parses the reply
 * string with CommonUtils.converterJson2Pb into the answer type and hands it to the view, or shows
 * the NetError. The class keeps no state, so the two calls are independent.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarWallet.GetIMWalletBalanceAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.GetIMWalletBalanceReq;
import com.telvivio.rosebar.protobuf.RosebarWallet.GetWithdrawPlatformListInfoAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.GetWithdrawPlatformListInfoReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.WalletActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class WalletPresent extends BaseActivityPresent<WalletActivity> {

    public void getWalletInfo() {
        // No fields are set, so the request itself names no user or account.
        GetIMWalletBalanceReq getIMWalletBalanceReq = GetIMWalletBalanceReq.newBuilder().build();
        sendPacket(getIMWalletBalanceReq, "api/v1/wallet/getWalletBalance", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                GetIMWalletBalanceAns getIMWalletBalanceAns = CommonUtils.converterJson2Pb(s, GetIMWalletBalanceAns.class);
                getV().dealWalletInfo(getIMWalletBalanceAns);
            }
        });
    }

    /**
     * 获取提现方式
     */
    public void getWithDrawType() {
        // Same empty-request pattern: the platform list is parsed and reaches the view through
        // onGetWithDrawType.
        GetWithdrawPlatformListInfoReq getWithdrawPlatformListInfoReq = GetWithdrawPlatformListInfoReq.newBuilder().build();
        sendPacket(getWithdrawPlatformListInfoReq, "api/v1/wallet/getWithdrawPlatformListInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                GetWithdrawPlatformListInfoAns getWithdrawPlatformListInfoAns = CommonUtils.converterJson2Pb(s, GetWithdrawPlatformListInfoAns.class);
                getV().onGetWithDrawType(getWithdrawPlatformListInfoAns);
            }
        });
    }
}
