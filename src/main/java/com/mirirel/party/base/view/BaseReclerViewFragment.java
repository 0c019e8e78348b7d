/*
 * Base fragment for a single pull-to-refresh list. It binds a RecyclerView, a SmartRefreshLayout
 * and an XStateController from activity_recyclerview, gives the list a LinearLayoutManager and
 * registers itself for refresh and load-more. Subclasses supply initAdapter. On a network error
 * the refresh and load-more animations are finished so the layout does not keep spinning.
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

public abstract class BaseReclerViewFragment<P extends IPresent> extends BaseFragment<P> implements OnLoadmoreListener, OnRefreshListener {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.contentLayout)
    public XStateController mContentLayout;
    protected LinearLayoutManager layoutManager;



    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout manager is set before initAdapter runs, so a subclass can attach its adapter
        // to mRecyclerView at once.
        layoutManager = new LinearLayoutManager(b);
        mRecyclerView.setLayoutManager(layoutManager);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    public abstract void initAdapter();

    @Override
    public void showError(NetError error) {
        super.showError(error);
        // The null check covers an error that arrives after unbind has set the view fields to
        // null.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }
}
