/*
 * Presenter for the withdrawal input screen. It sends three wallet requests through sendPacket:
 * available balance, an operation on a withdrawal account chosen by optype, and a withdrawal
 * application. Each reply is converted from JSON into the matching protobuf answer and handed
 * unchecked to a WithDrawInputActivity method. Network errors go to showError.
 */
package com.mirirel.party.present;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.WithDrawInputActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.google.protobuf.Message;

public class WithDrawInputPresent extends BaseActivityPresent<WithDrawInputActivity> {

    /**
     * 获取用户当前的钱包可用余额
     */
    public void getWalletBalance() {
        // The balance request carries no fields.
        Message msg = RosebarWallet.UserGetWalletAvailableBalanceReq.newBuilder().build();
        sendPacket(msg, "api/v1/wallet/getWalletAvailableBalance", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getV().showError(netError);
            }

            @Override
            public void onNext(String s) {
                RosebarWallet.UserGetWalletAvailableBalanceAns ans = CommonUtils.converterJson2Pb(s, RosebarWallet.UserGetWalletAvailableBalanceAns.class);
                getV().onGetWalletBalance(ans);
            }
        });
    }

    public void operationWithDrawAccount(int optype, RosebarWallet.WithDrawAccountInfo info) {
        // A protobuf builder rejects a null message field, so info must be non-null.
        Message msg = RosebarWallet.UserOperateWithDrawAccountListInfoReq.newBuilder().setOperateType(optype).setWithDrawAccountInfo(info).build();
        sendPacket(msg, "api/v1/wallet/operateWithDrawAccountListInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getV().showError(netError);
            }

            @Override
            public void onNext(String s) {
                RosebarWallet.UserOperateWithDrawAccountListInfoAns ans = CommonUtils.converterJson2Pb(s, RosebarWallet.UserOperateWithDrawAccountListInfoAns.class);
                // optype is passed back alongside the answer, so the activity can tell which
                // operation this reply belongs to.
                getV().dealOperationWithDrawAccount(optype, ans);
            }
        });
    }

    /**
     * 申请提现
     */
    public void withDraw(RosebarWallet.WithDrawInfo info) {
        // Unlike the balance request, this one sets the uid explicitly from the logged-in user
        // held in UserCache.
        Message msg = RosebarWallet.UserApplyWithDrawReq.newBuilder().setUid(UserCache.getInstance().getLoginUserId()).setWithDrawInfo(info).build();
        sendPacket(msg, "api/v1/wallet/applyWithDraw", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getV().showError(netError);
            }

            @Override
            public void onNext(String s) {
                RosebarWallet.UserApplyWithDrawAns ans = CommonUtils.converterJson2Pb(s, RosebarWallet.UserApplyWithDrawAns.class);
                // The answer reaches the activity without a null or result-code check, so
                // dealWithDraw decides success or failure.
                getV().dealWithDraw(ans);
            }
        });
    }

}
