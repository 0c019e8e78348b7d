/*
 * Backs the withdrawal screen: reading the wallet balance, operating on payout accounts and
 * applying for a withdrawal. Every method builds its request and sends it with an endpoint path
 * through the inherited sendPacket. Its StringSubscriber parses the reply with
 * CommonUtils.converterJson2Pb and passes it to a deal method of WithDrawActivity, or shows the
 * NetError. getWalletInfo sends the same request as WalletPresent.getWalletInfo but reports to
 * this activity.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarWallet.GetIMWalletBalanceAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.GetIMWalletBalanceReq;
import com.telvivio.rosebar.protobuf.RosebarWallet.UserApplyWithDrawAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.UserApplyWithDrawReq;
import com.telvivio.rosebar.protobuf.RosebarWallet.UserOperateWithDrawAccountListInfoAns;
import com.telvivio.rosebar.protobuf.RosebarWallet.UserOperateWithDrawAccountListInfoReq;
import com.telvivio.rosebar.protobuf.RosebarWallet.WithDrawAccountInfo;
import com.telvivio.rosebar.protobuf.RosebarWallet.WithDrawInfo;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.WithDrawActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class WithDrawPresent extends BaseActivityPresent<WithDrawActivity> {
    public void getWalletInfo() {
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
     * operateType is sent as given and is also captured as final, so dealOperationWithDrawAccount
     * learns which operation the answer belongs to. The account record is set whole, and a null
     * record throws NullPointerException in the protobuf setter.
     */
    public void operationWithDrawAccount(final int operateType, WithDrawAccountInfo withDrawAccountInfo) {
        UserOperateWithDrawAccountListInfoReq userOperateWithDrawAccountListInfoReq = UserOperateWithDrawAccountListInfoReq.newBuilder()
                .setOperateType(operateType)
                .setWithDrawAccountInfo(withDrawAccountInfo)
                .build();
        sendPacket(userOperateWithDrawAccountListInfoReq,
                "api/v1/wallet/operateWithDrawAccountListInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserOperateWithDrawAccountListInfoAns userOperateWithDrawAccountListInfoAns = CommonUtils.converterJson2Pb(s, UserOperateWithDrawAccountListInfoAns.class);
                getV().dealOperationWithDrawAccount(operateType, userOperateWithDrawAccountListInfoAns);
            }
        });
    }

    public void withDraw(WithDrawInfo withDrawInfo) {
        // The uid always comes from UserCache's logged-in user, while withDrawInfo passes through
        // unchanged. A null withDrawInfo throws NullPointerException before the request is sent.
        UserApplyWithDrawReq userApplyWithDrawReq = UserApplyWithDrawReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())
                .setWithDrawInfo(withDrawInfo).build();
        sendPacket(userApplyWithDrawReq, "api/v1/wallet/applyWithDraw", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserApplyWithDrawAns userApplyWithDrawAns = CommonUtils.converterJson2Pb(s, UserApplyWithDrawAns.class);
                getV().dealWithDraw(userApplyWithDrawAns);
            }
        });

    }
}
