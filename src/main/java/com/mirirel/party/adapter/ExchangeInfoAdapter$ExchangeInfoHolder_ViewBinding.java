/*
 * Fills the five view fields of an ExchangeInfoAdapter row holder from its row view, and empties
 * them later. The constructor resolves each id to a view of the field's type: one image, one plain
 * text view and three emoji text views. unbind sets all five back to null and drops the target,
 * after which a further unbind throws IllegalStateException.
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

public class ExchangeInfoAdapter$ExchangeInfoHolder_ViewBinding<T extends ExchangeInfoAdapter.ExchangeInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeInfoAdapter$ExchangeInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the layout lacks the id or holds
    // another view type.
    target.mUserInfoIcon = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'mUserInfoIcon'", ImageView.class);
    target.mExchangeAccount = Utils.findRequiredViewAsType(source, R.id.exchange_account, "field 'mExchangeAccount'", TextView.class);
    target.mAccountUserName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'mAccountUserName'", EmojiconTextView.class);
    target.mExchangeDes = Utils.findRequiredViewAsType(source, R.id.exchange_des, "field 'mExchangeDes'", EmojiconTextView.class);
    target.mExchangeTime = Utils.findRequiredViewAsType(source, R.id.exchange_time, "field 'mExchangeTime'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserInfoIcon = null;
    target.mExchangeAccount = null;
    target.mAccountUserName = null;
    target.mExchangeDes = null;
    target.mExchangeTime = null;

    // Clearing target is what lets a repeated unbind be detected.
    this.target = null;
  }
}
