/*
 * Binds the icon, name and status views of a PayTypeAdapter row to its holder, and unbinds them
 * again. The constructor requires each id to be present with the field's type and stores the view.
 * unbind clears the three fields and the target reference, so calling it twice throws
 * IllegalStateException.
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

public class PayTypeAdapter$PayTypeHolder_ViewBinding<T extends PayTypeAdapter.PayTypeHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PayTypeAdapter$PayTypeHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPayTypeIcon = Utils.findRequiredViewAsType(source, R.id.pay_type_icon, "field 'mPayTypeIcon'", ImageView.class);
    target.mPayTypeName = Utils.findRequiredViewAsType(source, R.id.pay_type_name, "field 'mPayTypeName'", TextView.class);
    // Status is an image view, and PayTypeAdapter switches its picture between the selected and
    // normal drawables.
    target.mPayTypeStatus = Utils.findRequiredViewAsType(source, R.id.pay_type_status, "field 'mPayTypeStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPayTypeIcon = null;
    target.mPayTypeName = null;
    target.mPayTypeStatus = null;

    this.target = null;
  }
}
