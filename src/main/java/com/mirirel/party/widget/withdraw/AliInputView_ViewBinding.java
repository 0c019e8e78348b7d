/*
 * Assigns the two edit fields of an AliInputView from its inflated children and clears them again
 * on unbind.
 */
package com.mirirel.party.widget.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusEditText;

public class AliInputView_ViewBinding<T extends AliInputView> implements Unbinder {
  protected T target;

  @UiThread
  public AliInputView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the child is not a RadiusEditText, so a layout
    // mismatch fails here when the view is built.
    target.mAliAccount = Utils.findRequiredViewAsType(source, R.id.ali_account, "field 'mAliAccount'", RadiusEditText.class);
    target.mAliRealName = Utils.findRequiredViewAsType(source, R.id.ali_real_name, "field 'mAliRealName'", RadiusEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAliAccount = null;
    target.mAliRealName = null;

    this.target = null;
  }
}
