/*
 * Activity version of the list base fragment. It fills the container with activity_recyclerview,
 * sets a LinearLayoutManager, and routes SmartRefreshLayout refresh and load-more gestures to the
 * BaseRefreshRecyclerView methods that subclasses implement. stopRefresh and showError both end
 * the refresh and load-more animations, and showError first passes the error to BaseActivity.
 */
package com.mirirel.party.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xstatecontroller.XStateController;

import com.mirirel.party.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRecyclerViewActivity<P extends IPresent> extends BaseActivity<P> implements BaseRefreshRecyclerView<P>, OnLoadmoreListener, OnRefreshListener {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.contentLayout)
    public XStateController mContentLayout;

    protected LinearLayoutManager mLinearLayoutManager;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // SmartRefreshLayout's onLoadmore and the interface's onLoadMore differ in letter case and
        // parameters, so this call bridges the two rather than recursing.
        onLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // This calls the no-argument overload declared by BaseRefreshRecyclerView, not this method
        // again.
        onRefresh();
    }

    @Override
    public void stopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }
}
