/*
 * Fills the three view fields of a BaseReclerViewFragment from a root view and later clears them.
 * Each lookup is required, so a missing id or a view of another type fails at bind time with a
 * message that names the field.
 */
package com.mirirel.party.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xstatecontroller.XStateController;

import com.mirirel.party.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseReclerViewFragment_ViewBinding<T extends BaseReclerViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseReclerViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", XStateController.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mContentLayout = null;

    this.target = null;
  }
}
