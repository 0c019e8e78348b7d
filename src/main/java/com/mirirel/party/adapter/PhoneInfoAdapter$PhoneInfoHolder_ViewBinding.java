/*
 * Binds the phone text and delete icon of a PhoneInfoAdapter row to its holder's fields and clears
 * them on unbind. Both views are required by id. unbind nulls the fields and the target, and any
 * second call throws IllegalStateException.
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

public class PhoneInfoAdapter$PhoneInfoHolder_ViewBinding<T extends PhoneInfoAdapter.PhoneInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneInfoAdapter$PhoneInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhoneContent = Utils.findRequiredViewAsType(source, R.id.phone_content, "field 'mPhoneContent'", TextView.class);
    target.mPhoneDelete = Utils.findRequiredViewAsType(source, R.id.phone_delete, "field 'mPhoneDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneContent = null;
    target.mPhoneDelete = null;

    this.target = null;
  }
}
