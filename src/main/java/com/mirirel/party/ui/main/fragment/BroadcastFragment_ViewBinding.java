/*
 * Binds the fragment's annotated view fields and click handler to the inflated layout, and undoes
 * that in unbind. The constructor looks up each required view by id and casts it to the field's
 * type. It wires the position and send views to the fragment's onClick through debouncing
 * listeners, and keeps both views so unbind can remove those listeners. unbind sets every bound
 * field and both listeners to null, then clears the target.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BroadcastFragment_ViewBinding<T extends BroadcastFragment> implements Unbinder {
  protected T target;

  private View viewSelectBroadcastPosition;

  private View viewSendBroadcast;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the quoted
   * field in the message.
   */
  @UiThread
  public BroadcastFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", RecyclerView.class);
    target.mBroadcastRefreshLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_refresh_layout, "field 'mBroadcastRefreshLayout'", SmartRefreshLayout.class);
    target.mSelectBroadcastPositionContent = Utils.findRequiredViewAsType(source, R.id.select_broadcast_position_content, "field 'mSelectBroadcastPositionContent'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.select_broadcast_position, "field 'mSelectBroadcastPosition' and method 'onClick'");
    target.mSelectBroadcastPosition = Utils.castView(view, R.id.select_broadcast_position, "field 'mSelectBroadcastPosition'", LinearLayout.class);
    viewSelectBroadcastPosition = view;
    // The debouncing listener ignores further clicks until the next main-thread frame, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_broadcast, "field 'mSendBroadcast' and method 'onClick'");
    target.mSendBroadcast = Utils.castView(view, R.id.send_broadcast, "field 'mSendBroadcast'", TextView.class);
    viewSendBroadcast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBroadcastHeader = Utils.findRequiredViewAsType(source, R.id.broadcast_header, "field 'mBroadcastHeader'", HeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBroadcastContent = null;
    target.mBroadcastRefreshLayout = null;
    target.mSelectBroadcastPositionContent = null;
    target.mSelectBroadcastPosition = null;
    target.mSendBroadcast = null;
    target.mBroadcastHeader = null;

    // The listeners are removed through the saved views, because the fragment's fields were
    // already set to null above.
    viewSelectBroadcastPosition.setOnClickListener(null);
    viewSelectBroadcastPosition = null;
    viewSendBroadcast.setOnClickListener(null);
    viewSendBroadcast = null;

    this.target = null;
  }
}
