/*
 * Connects a BroadcastHolder's mBroadcastImage field to the ImageView with id broadcast_image
 * inside a row view, and clears it again on unbind. The constructor fills the field, and unbind
 * may run only once per binding.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class BroadcastImageAdapter$BroadcastHolder_ViewBinding<T extends BroadcastImageAdapter.BroadcastHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastImageAdapter$BroadcastHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBroadcastImage = Utils.findRequiredViewAsType(source, R.id.broadcast_image, "field 'mBroadcastImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBroadcastImage = null;

    this.target = null;
  }
}
