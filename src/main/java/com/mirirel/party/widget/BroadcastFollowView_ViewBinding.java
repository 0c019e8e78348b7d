/*
 * Butter Knife binding for BroadcastFollowView: the constructor finds the required
 * broadcast_follow_icon view in source and assigns it to the target's field, and unbind clears
 * that field and the target.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class BroadcastFollowView_ViewBinding<T extends BroadcastFollowView> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastFollowView_ViewBinding(T target, View source) {
    this.target = target;

    target.mBroadcastFollowIcon = Utils.findRequiredViewAsType(source, R.id.broadcast_follow_icon, "field 'mBroadcastFollowIcon'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBroadcastFollowIcon = null;

    this.target = null;
  }
}
