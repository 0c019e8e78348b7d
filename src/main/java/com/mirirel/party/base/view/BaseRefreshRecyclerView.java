/*
 * Adds list hooks to BaseView for adapter setup, refresh, load-more and ending the refresh
 * animation.
 */
package com.mirirel.party.base.view;

public interface BaseRefreshRecyclerView<P> extends BaseView<P> {

    void initAdapter();

    void onLoadMore();

    void onRefresh();

    void stopRefresh();

}
