/*
 * Assigns the title, logo image and both edit fields of a BankInputView from its inflated
 * children, and nulls them on unbind so the binding no longer holds the views.
 */
package com.mirirel.party.widget.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusEditText;

public class BankInputView_ViewBinding<T extends BankInputView> implements Unbinder {
  protected T target;

  @UiThread
  public BankInputView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the child has another type, so a mismatch with
    // the layout surfaces when the view is built.
    target.mBankTitle = Utils.findRequiredViewAsType(source, R.id.bank_title, "field 'mBankTitle'", TextView.class);
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.bank_image, "field 'mBankImage'", ImageView.class);
    target.mBankAccount = Utils.findRequiredViewAsType(source, R.id.bank_account, "field 'mBankAccount'", RadiusEditText.class);
    target.mBankUserName = Utils.findRequiredViewAsType(source, R.id.bank_user_name, "field 'mBankUserName'", RadiusEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBankTitle = null;
    target.mBankImage = null;
    target.mBankAccount = null;
    target.mBankUserName = null;

    this.target = null;
  }
}
