// Replacement for the SmartRefreshLayout library: the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull down to refresh, pull up at the end of the content to load more.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setRefreshHeader(RefreshHeader header);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    /**
     * Shows the header and tells the refresh listener, as a pull would.
     */
    boolean autoRefresh();

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadmore();

    void finishLoadmore(int delayed);
}
