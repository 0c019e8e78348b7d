// Replacement for the SmartRefreshLayout library: the view shown above the content while pulling and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /**
     * percent is the pulled distance over the header height; refreshing is true while the
     * refresh runs.
     */
    void onMoving(float percent, boolean refreshing);
}
