/*
 * Shows a refreshable, pageable list of users from the presenter, in one of two modes chosen in
 * initAdapter. If the intent has a non-empty "filter_info" list, those filters go with every
 * request and loading starts at once. Otherwise the toolbar becomes a search header, each request
 * sends one type-21 filter holding the typed text, and the keyboard's search key starts the
 * request. Answers come back to dealHomePageInfo, which resets or extends the adapter and collects
 * the uids shown so far so onLoadMore can send them. Follow taps go through the presenter and come
 * back in dealOperationUserFollow.
 */
package com.mirirel.party.ui.main;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.UserInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.present.login.SearchUserPresent;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseRecyclerViewActivity<SearchUserPresent> {


    @Override
    public void onRefresh() {
        // Refresh sends an empty id list, while onLoadMore sends every uid received so far in
        // mReceiveIds.
        getP().getHomePageUser(getUserFilterInfos(), new ArrayList<>(), true);
    }

    @Override
    public void onLoadMore() {
        getP().getHomePageUser(getUserFilterInfos(), mReceiveIds, false);
    }

    @Override
    public void initAdapter() {
        mAdapter = new UserInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.UserListInfo, UserInfoAdapter.UserInfoHolder>() {
            @Override
            public void onItemClick(int position, RosebarCommon.UserListInfo model, int tag, UserInfoAdapter.UserInfoHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Tag 1 toggles following: it sends 2 when getIsMyFollowedUser() is 0 and 3
                // otherwise. Tag 2 opens the user's page.
                if (tag == 1) {//关注
                    getP().operationUserFollow(model.getUserDetailInfo().getUserInfo().getUid(),
                            model.getUserDetailInfo().getIsMyFollowedUser() == 0 ? 2 : 3);
                } else if (tag == 2) {
                    CommonUtils.jumpToUser(context, model.getUserDetailInfo().getUserInfo());
                }
            }
        });
        // The extra is null when absent, and then the activity falls into search-box mode below.
        mUserFilterInfos = (ArrayList<RosebarLogin.UserFilterInfo>) getIntent().getSerializableExtra("filter_info");
        if (mUserFilterInfos != null && !mUserFilterInfos.isEmpty()) {
            getP().getHomePageUser(getUserFilterInfos(), new ArrayList<>(), true);
        } else {
            // Inflating the header sets mViewHolder, and from then on getUserFilterInfos builds
            // its filter from the typed text instead of the intent list.
            mToolbar.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_search_header, mToolbar);
            mViewHolder = new ViewHolder(view);
            mViewHolder.mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            RosebarCommon.UserDetailInfo detailInfo = UserCache.getInstance().getLoginUserInfo();
            // The hint changes only when the logged-in user's sex is 1; otherwise the layout's own
            // hint stays.
            if (detailInfo != null && detailInfo.getUserInfo().getSex() == 1) {
                mViewHolder.mSearchContent.setHint("搜索附近女士");
            }
            //设置键盘点击事件
            mViewHolder.mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //   让键盘隐藏
                        CommonUtils.hideInputMethod(SearchUserActivity.this);
                        // The list scrolls back to the top before the refresh starts. Returning
                        // true consumes the search action, so the default keyboard handling does
                        // not also run.
                        mRecyclerView.smoothScrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public ArrayList<RosebarLogin.UserFilterInfo> getUserFilterInfos() {
        // In filter mode the intent's own list instance is returned, not a copy.
        if (mViewHolder == null) {
            return mUserFilterInfos;
        }
        ArrayList<RosebarLogin.UserFilterInfo> search = new ArrayList<>();
        // A new filter is built on every call from the current text, so each refresh or load-more
        // uses whatever is typed at that moment; empty text gives an empty description.
        RosebarLogin.UserFilterInfo filter = RosebarLogin.UserFilterInfo.newBuilder()
                .setFilterType(21)
                .setFilterDesc(mViewHolder.mSearchContent.getText().toString())
                .build();
        search.add(filter);
        return search;
    }


    private UserInfoAdapter mAdapter;
    private ViewHolder mViewHolder;
    private ArrayList<RosebarLogin.UserFilterInfo> mUserFilterInfos;
    /**
     * Uids build up across pages and are cleared only by a successful refresh.
     */
    private List<Integer> mReceiveIds = new ArrayList<>();

    @Override
    public SearchUserPresent newP() {
        return new SearchUserPresent();
    }


    public void dealHomePageInfo(RosebarLogin.GetHomePageUserListAns ans, boolean isRefresh) {
        // Both indicators are stopped before the null check, so the spinner ends even when the
        // answer is missing or failed.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                // Only a refresh resets the list and ids. For example, a refresh returning 20
                // users followed by a load-more returning 20 leaves 40 uids to send on the next
                // load-more.
                mAdapter.clearData();
                mReceiveIds.clear();
            }
            for (RosebarCommon.UserListInfo listInfo : ans.getUserListInfoList()) {
                mReceiveIds.add(listInfo.getUserDetailInfo().getUserInfo().getUid());
            }
            mAdapter.addData(ans.getUserListInfoList());
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * The new follow status is applied to the row at position only when the result code is 0;
     * otherwise the server's message is shown.
     */
    public void dealOperationUserFollow(RosebarLogin.GetMyFollowedUserInfoAns ans, int position, int followSatus) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            mAdapter.updateUserFollowStatus(position, followSatus);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public String getBarTitle() {
        return "条件搜索";
    }

    /**
     * Holds the search header's views and is created only in search-box mode, when the header is
     * inflated into the toolbar.
     */
    static class ViewHolder {
        @BindView(R.id.back)
        ImageView mBack;
        @BindView(R.id.search_content)
        EditText mSearchContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
