// Replacement for the MZBannerView library: makes and fills the view of one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    /**
     * Shows data, the page at position, in the view made by createView.
     */
    void onBind(Context context, int position, T data);
}
