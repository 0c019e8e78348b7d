/*
 * Wires the four view fields of a blacklist row holder to the views inside its inflated row
 * layout, and clears them again on unbind. The constructor looks up each view by id, failing if
 * one is missing or of the wrong type. unbind nulls those fields and then the stored target, so a
 * second unbind throws.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class BlackListAdapter$BlackInfoHolder_ViewBinding<T extends BlackListAdapter.BlackInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BlackListAdapter$BlackInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserInfoIcon = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'mUserInfoIcon'", ImageView.class);
    target.mUserInfoIconBg = Utils.findRequiredViewAsType(source, R.id.user_info_icon_bg, "field 'mUserInfoIconBg'", ImageView.class);
    target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", EmojiconTextView.class);
    target.mCancelBlack = Utils.findRequiredViewAsType(source, R.id.cancel_black, "field 'mCancelBlack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran and the holder's fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserInfoIcon = null;
    target.mUserInfoIconBg = null;
    target.mUserInfoName = null;
    target.mCancelBlack = null;

    this.target = null;
  }
}
