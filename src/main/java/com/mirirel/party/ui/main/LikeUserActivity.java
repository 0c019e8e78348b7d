/*
 * Lists the users the current user likes, with pull-to-refresh, paging and a follow toggle on each
 * row. Refresh and the first load send an empty id list with isPullDown true; load-more sends the
 * ids already shown. Each answer arrives in dealLikeUser, which resets or appends the adapter and
 * the id list together. A follow toggle goes to the presenter, and on success
 * dealOperationUserFollow starts a full refresh.
 */
package com.mirirel.party.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.UserInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.LikeUserPresent;

import java.util.ArrayList;
import java.util.List;

public class LikeUserActivity extends BaseRecyclerViewActivity<LikeUserPresent> {

    private UserInfoAdapter mAdapter;
    /**
     * Uids of every row in the adapter, in load order; cleared together with the adapter on a
     * pull-down answer and sent with load-more requests.
     */
    private List<Integer> mReceiveIds = new ArrayList<>();

    @Override
    public void onRefresh() {
        getP().getUserLike(new ArrayList<>(), true);
    }

    @Override
    public void onLoadMore() {
        getP().getUserLike(mReceiveIds,false);
    }

    @Override
    public void initAdapter() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, mLinearlayout, false);
        TextView view = (TextView) emptyView.findViewById(R.id.empty_notice);
        mContentLayout.emptyView(emptyView);
        view.setText("你还没有添加人到喜欢");


        mAdapter = new UserInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        getP().getUserLike(new ArrayList<>(),true);

        mAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.UserListInfo, UserInfoAdapter.UserInfoHolder>() {
            @Override
            public void onItemClick(int position, RosebarCommon.UserListInfo model, int tag, UserInfoAdapter.UserInfoHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Tag 1 marks the follow control; the operation sent is 2 when isMyFollowedUser is
                // 0 and 3 otherwise.
                if (tag == 1){
                    getP().operationUserFollow(model.getUserDetailInfo().getUserInfo().getUid(),
                            model.getUserDetailInfo().getIsMyFollowedUser()==0?2:3
                            );
                }
            }
        });
    }

    public void dealLikeUser(RosebarLogin.GetMyFollowedUserInfoAns ans,boolean isPullDown){
        // Both the refresh and load-more indicators stop before any check, so they stop even on a
        // null or failed answer.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (ans == null) return;
        if (ans.getResultCode() == 0){
            if (isPullDown){
                mAdapter.clearData();
                mReceiveIds.clear();
            }
            mAdapter.addData(ans.getUserInfosList());
            // Example: a first page of 10 users leaves 10 uids here, and the next load-more sends
            // all 10.
            for (RosebarCommon.UserListInfo info:ans.getUserInfosList())
            mReceiveIds.add(info.getUserDetailInfo().getUserInfo().getUid());
            // The empty check counts the whole adapter, not just this page, so an empty later page
            // keeps the earlier rows visible.
            if (mAdapter.getItemCount()==0)
                mContentLayout.showEmpty();
            else
                mContentLayout.showContent();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public LikeUserPresent newP() {
        return new LikeUserPresent();
    }

    public void dealOperationUserFollow(RosebarLogin.GetMyFollowedUserInfoAns ans, int uid, int position) {
        if (ans == null) return;
        if (ans.getResultCode() == 0){
            // The whole list is reloaded instead of the one row being updated in place.
            mRefreshLayout.autoRefresh();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public String getBarTitle() {
        return "我喜欢的";
    }
}
