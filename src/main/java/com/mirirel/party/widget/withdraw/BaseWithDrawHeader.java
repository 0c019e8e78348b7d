/*
 * Common contract for the withdraw input views: the host restores saved accounts, registers a
 * change listener, checks completeness and reads the entered values; in the views shown, getters
 * that do not apply return empty strings.
 */
package com.mirirel.party.widget.withdraw;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.base.view.BaseActivity;

import java.util.List;

public interface BaseWithDrawHeader {
    void setAccountInfo(List<RosebarWallet.WithDrawAccountInfo> accountInfoList);

    void setAccountInputChange(OnAccountInputChangeListener accountInputChangeListener);

    boolean isAccountInputComplete();

    void setActivity(BaseActivity activity);

    String getInputAccountId();

    String getInputAccountName();

    String getBankTitle();

    String getWechatName();


    interface OnAccountInputChangeListener {
        void onAccountInputChange();
    }
}
