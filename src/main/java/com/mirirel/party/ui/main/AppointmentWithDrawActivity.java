/*
 * Lists withdrawal records page by page through AppointmentWithDrawPresent, using the same cursor
 * scheme as the appointment list. Refresh and the first load send 0, and load-more sends mMinTime,
 * the oldest update time loaded so far. isRefresh is set before each request and decides whether
 * dealGetWithDrawList clears the adapter first.
 */
package com.mirirel.party.ui.main;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.adapter.AppointmentWithDrawTradeInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.AppointmentWithDrawPresent;

public class AppointmentWithDrawActivity extends BaseRecyclerViewActivity<AppointmentWithDrawPresent> {

    private AppointmentWithDrawTradeInfoAdapter mAdapter;
    private boolean isRefresh = false;
    private long mMinTime = 0;

    @Override
    public void onRefresh() {
        isRefresh = true;
        getP().getWithDrawList(0);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        getP().getWithDrawList(mMinTime);
    }

    @Override
    public String getBarTitle() {
        return "提现记录";
    }

    @Override
    public void initAdapter() {
        //提现记录
        mAdapter = new AppointmentWithDrawTradeInfoAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        isRefresh = true;
        getP().getWithDrawList(0);
    }

    @Override
    public AppointmentWithDrawPresent newP() {
        return new AppointmentWithDrawPresent();
    }

    public void dealGetWithDrawList(RosebarBroadcast.GetMoreMoneyLogAns ans) {
        dismissDialog();
        stopRefresh();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                mAdapter.clearData();
                // Starting from Long.MAX_VALUE lets the loop pick the smallest update time of the
                // new page. For times 900 and 700, the next load-more sends 700.
                mMinTime = Long.MAX_VALUE;
            }
            mAdapter.addData(ans.getMoneyLogInfosList());
            for (RosebarBroadcast.MoneyLogInfo logInfo : ans.getMoneyLogInfosList()) {
                if (mMinTime > logInfo.getUpdateTime()) {
                    mMinTime = logInfo.getUpdateTime();
                }
            }
        } else {
            // A failure only shows the server's text; the existing rows and the cursor stay as
            // they were.
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
