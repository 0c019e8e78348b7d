/*
 * Shows who has applied to a broadcast handed over in the intent under "broadcast_info". The
 * applicants already held in that object are shown at once, then the presenter is asked for the
 * broadcast again. onGetResult replaces the list with the returned applicants. Pull-to-refresh and
 * load-more are turned off, so onRefresh and onLoadMore have nothing to do.
 */
package com.mirirel.party.ui.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.adapter.AttendBroadcastAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.broadcast.AttendBroadcastPresent;

/**
 * 查看报名界面
 */
public class AttendBroadcastAcivity extends BaseRecyclerViewActivity<AttendBroadcastPresent> {

    private RosebarBroadcast.BroadcastInfo mBroadcastInfo;
    private AttendBroadcastAdapter mAdapter;

    @Override
    public void initAdapter() {

        // The empty view is inflated against mContentLayout for layout params but not attached to
        // it. It is handed to mContentLayout so that showEmpty can display it.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, mContentLayout, false);
        TextView emptyNotice = (TextView) emptyView.findViewById(R.id.empty_notice);
        emptyNotice.setText("没有报名");
        mContentLayout.emptyView(emptyView);

        mBroadcastInfo = (RosebarBroadcast.BroadcastInfo) getIntent().getSerializableExtra("broadcast_info");
        mAdapter = new AttendBroadcastAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);

        // Shows the applicants already in the intent so the list has content while the presenter
        // request is pending.
        mAdapter.addData(mBroadcastInfo.getApplyInfosList());

        getP().getBroadcast(mBroadcastInfo);
    }

    @Override
    public String getBarTitle() {
        return "查看报名";
    }

    @Override
    public AttendBroadcastPresent newP() {
        return new AttendBroadcastPresent();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * A result code of 0 counts as success. The adapter is cleared before adding so earlier
     * entries are not duplicated, and empty or content is chosen only after the new data is in.
     * Any other code shows the server's message and leaves the list as it was.
     */
    public void onGetResult(RosebarBroadcast.UserPublishNewBroadcastAns ans) {

        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {

            mAdapter.clearData();
            mAdapter.addData(ans.getBroadcastInfo().getApplyInfosList());

            if (mAdapter.getItemCount() == 0) {
                mContentLayout.showEmpty();
            } else {
                mContentLayout.showContent();
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
