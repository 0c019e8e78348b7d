/*
 * Shows the user's blacklist as a paged list and lets an entry be removed from it. Loading goes
 * through BlackListPresent, which reports back to dealBlackList. Removing an entry calls
 * operationBlackUser, and the answer comes back to dealOperationBlackList. mReceiveIds mirrors the
 * uids of the loaded rows and is sent with each load-more request.
 */
package com.mirirel.party.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.adapter.BlackListAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.BlackListPresent;

import java.util.ArrayList;

@Route("diamondsParty://platformapi/blackList")
public class BlackListActivity extends BaseRecyclerViewActivity<BlackListPresent> {

    private BlackListAdapter mAdapter;
    /**
     * Uids of every row loaded so far, in load order. It is cleared together with the adapter when
     * a refresh succeeds.
     */
    private ArrayList<Integer> mReceiveIds = new ArrayList<>();

    @Override
    public void onRefresh() {
        // A refresh sends an empty id list with isRefresh true, so the answer replaces the list
        // instead of being appended to it.
        getP().getBlackList(new ArrayList<Integer>(), true);
    }

    @Override
    public void onLoadMore() {
        getP().getBlackList(mReceiveIds, false);
    }

    @Override
    public void initAdapter() {
        View emptyLayoutView = LayoutInflater.from(context).inflate(R.layout.layout_empty, mLinearlayout, false);
        TextView emptyNoticeView = (TextView) emptyLayoutView.findViewById(R.id.empty_notice);
        mContentLayout.emptyView(emptyLayoutView);
        emptyNoticeView.setText("你还没有添加人到黑名单");
        mAdapter = new BlackListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested here, after the empty view and the adapter are in place, so
        // its answer has somewhere to show.
        getP().getBlackList(new ArrayList<Integer>(), true);
        mAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.UserInfo, BlackListAdapter.BlackInfoHolder>() {
            @Override
            public void onItemClick(int position, RosebarCommon.UserInfo model, int tag, BlackListAdapter.BlackInfoHolder holder) {
                // Only tag 1 from an item click sends the removal request; other tags are ignored.
                if (tag == 1) {
                    getP().operationBlackUser(3, model);
                }
            }
        });
    }

    @Override
    public String getBarTitle() {
        return "黑名单";
    }

    @Override
    public BlackListPresent newP() {
        return new BlackListPresent();
    }

    public void dealBlackList(RosebarLogin.GetMyBlackListUserInfoAns ans, boolean isRefresh) {
        // Both indicators are stopped first, so neither keeps spinning when the answer is null or
        // carries an error.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        if (ans == null)
            return;
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                mAdapter.clearData();
                mReceiveIds.clear();
            }
            mAdapter.addData(ans.getUserInfoList());
            for (RosebarCommon.UserInfo model : ans.getUserInfoList()) {
                mReceiveIds.add(model.getUid());
            }
            // Example: a refresh that returns zero users leaves the adapter empty, so the empty
            // notice is shown.
            if (mAdapter.getItemCount() == 0) {
                mContentLayout.showEmpty();
            } else {
                mContentLayout.showContent();
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealOperationBlackList(RosebarLogin.GetMyBlackListUserInfoAns ans, RosebarCommon.UserInfo uid) {
        dismissDialog();
        if (ans == null)
            return;
        if (ans.getResultCode() == 0) {
            // The adapter removes the same UserInfo object that was passed along with the request.
            mAdapter.removeElement(uid);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
