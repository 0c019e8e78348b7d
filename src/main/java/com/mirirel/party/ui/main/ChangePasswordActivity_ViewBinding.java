/*
 * Binds the change-password screen's two input fields, two titles and confirm button into
 * ChangePasswordActivity, and sends confirm-button clicks to its onClick(View). Only the button
 * gets a listener, so only its view is kept here for unbind(). Each lookup is required and expects
 * a fixed type, so a layout that lacks any of these ids, or uses another widget type for one,
 * makes the binding fail.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.WithBackgroundEditText;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> extends BaseActivity_ViewBinding<T> {
  private View loginConfirmView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType finds and casts in one step. These views need no listener, so no
    // reference to them is kept here.
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", WithBackgroundEditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", WithBackgroundEditText.class);
    view = Utils.findRequiredView(source, R.id.login_confirm, "field 'mLoginConfirm' and method 'onClick'");
    target.mLoginConfirm = Utils.castView(view, R.id.login_confirm, "field 'mLoginConfirm'", Button.class);
    loginConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOldPasswordTitle = Utils.findRequiredViewAsType(source, R.id.old_password_title, "field 'mOldPasswordTitle'", TextView.class);
    target.mNewPasswordTitle = Utils.findRequiredViewAsType(source, R.id.new_password_title, "field 'mNewPasswordTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the clearing below still reaches the activity.
    T target = this.target;
    super.unbind();
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mLoginConfirm = null;
    target.mOldPasswordTitle = null;
    target.mNewPasswordTitle = null;

    loginConfirmView.setOnClickListener(null);
    loginConfirmView = null;
  }
}
