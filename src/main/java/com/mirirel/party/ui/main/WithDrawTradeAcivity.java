/*
 * Paged list of withdrawal records. Refresh and the first load ask the presenter for page 0, and
 * load-more passes the smallest flow id seen so far. dealGetWithDrawTrade stops both spinners,
 * then replaces or appends the rows and updates that cursor.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.DividerItemDecoration;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.adapter.WithDrawTradeInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.WithDrawTradePresent;

public class WithDrawTradeAcivity extends BaseRecyclerViewActivity<WithDrawTradePresent>{

    WithDrawTradeInfoAdapter mAdapter;
    /**
     * Lowest flowId among the loaded rows; it is reset to Integer.MAX_VALUE on each successful
     * refresh, so the first row sets it.
     */
    private int mMinId;//分页查询参数
    @Override
    public void onRefresh() {
        getP().getWithDrawTrade(0,true);
    }

    @Override
    public void onLoadMore() {
        getP().getWithDrawTrade(mMinId,false);
    }

    @Override
    public void initAdapter() {
        mAdapter = new WithDrawTradeInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The initial load is done as a refresh, with 0 as the id.
        getP().getWithDrawTrade(0, true);
    }

    @Override
    public WithDrawTradePresent newP() {
        return new WithDrawTradePresent();
    }

    @Override
    public String getBarTitle() {
        return "提现";
    }

    /**
     * 获取提现列表回调
     * @param userGetWithDrawListInfoAns
     */
    public void dealGetWithDrawTrade(RosebarWallet.UserGetWithDrawListInfoAns userGetWithDrawListInfoAns, boolean isRefresh) {
        // Both indicators stop first, so they end even on a null or failed answer.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (userGetWithDrawListInfoAns == null) {
            return;
        }
        if (userGetWithDrawListInfoAns.getResultCode() == 0) {
            if(isRefresh){
                // If a refresh returns no rows, mMinId stays at Integer.MAX_VALUE.
                mMinId = Integer.MAX_VALUE;
                mAdapter.clearData();
            }
            mAdapter.addData(userGetWithDrawListInfoAns.getWithDrawInfosList());
            for(int i=0;i<userGetWithDrawListInfoAns.getWithDrawInfosCount();i++){
                // For example, rows with flowIds 90, 85 and 80 leave mMinId at 80, which the next
                // onLoadMore sends.
                if(mMinId > userGetWithDrawListInfoAns.getWithDrawInfos(i).getFlowId()){
                    mMinId = userGetWithDrawListInfoAns.getWithDrawInfos(i).getFlowId();
                }
            }
        } else {
            getvDelegate().toastShort(userGetWithDrawListInfoAns.getResultString());
        }
    }
}
