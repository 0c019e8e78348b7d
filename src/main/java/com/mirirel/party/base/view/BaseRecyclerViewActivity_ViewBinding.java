/*
 * Extends the BaseActivity binding so that it also fills and clears the list activity's recycler,
 * refresh and state views. The parent constructor runs first, so its bindings exist before these
 * are made.
 */
package com.mirirel.party.base.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.droidlover.xstatecontroller.XStateController;

import com.mirirel.party.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRecyclerViewActivity_ViewBinding<T extends BaseRecyclerViewActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public BaseRecyclerViewActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", XStateController.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the nulling below still has it
    // whatever the parent does with the inherited field.
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mContentLayout = null;
  }
}
