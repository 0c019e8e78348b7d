/*
 * Lists the wallet balance exchange records in a refreshable, pageable list and fills it from the
 * presenter's answers. Refresh and the first load ask for start id 0; load-more asks again with
 * the smallest flow id seen so far. dealGetBalanceExchangeList stops both loading indicators,
 * resets the list on a refresh and appends each page.
 */
package com.mirirel.party.ui.main;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.adapter.ExchangeInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.ExchangeInfoPresent;

public class ExchangeInfoActivity extends BaseRecyclerViewActivity<ExchangeInfoPresent> {

    private ExchangeInfoAdapter mAdapter;
    private int mPageIndex = 0;
    /**
     * Smallest flowId received so far; load-more sends it as the paging cursor. It is 0 until the
     * first successful refresh sets it.
     */
    private int mMinId;

    @Override
    public void onRefresh() {
        // Passes 0 with isRefresh true, so the answer replaces the list instead of being appended.
        getP().getBalanceExchangeList(0, true);
    }

    @Override
    public void onLoadMore() {
        // Pages downward from the lowest flow id already shown.
        getP().getBalanceExchangeList(mMinId, false);
    }

    @Override
    public void initAdapter() {
        mAdapter = new ExchangeInfoAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        getP().getBalanceExchangeList(0, true);
    }

    @Override
    public ExchangeInfoPresent newP() {
        return new ExchangeInfoPresent();
    }

    public void dealGetBalanceExchangeList(RosebarWallet.GetIMWalletBalanceExchangeListAns ans, boolean isRefresh) {
        if (ans == null)
            return;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                mAdapter.clearData();
                // Starts from Integer.MAX_VALUE so that the first record's flowId always becomes
                // the new minimum.
                mMinId = Integer.MAX_VALUE;
                mPageIndex = 0;
            }
            mPageIndex++;
            mAdapter.addData(ans.getImWalletBalanceExchangeInfosList());
            // Lowers the cursor to the page's smallest flowId: for flow ids 120, 118 and 115 the
            // cursor becomes 115, and the next load-more asks from 115.
            for (RosebarWallet.IMWalletBalanceExchangeInfo info : ans.getImWalletBalanceExchangeInfosList()) {
                if (mMinId > info.getFlowId())
                    mMinId = info.getFlowId();
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }


    }

    @Override
    public String getBarTitle() {
        return "收益明细";
    }
}
