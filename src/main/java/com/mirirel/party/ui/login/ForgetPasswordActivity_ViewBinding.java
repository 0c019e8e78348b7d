/*
 * Connects the forget-password screen's views to the activity's fields by looking each one up by
 * resource id in the source view. Clicks on three of them (the get-code view, the password
 * show-type toggle and the confirm button) are forwarded to the activity's single onClick. The
 * constructor fills the activity's fields, and unbind later clears them and detaches the
 * listeners. The three private View fields keep the clickable views so that unbind can reach the
 * same instances again.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the click listener from this exact view.
   */
  private View viewGetAuthCode;

  private View viewChangePasswordShowType;

  private View viewConfirm;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // A required lookup throws an exception naming the field if the id is missing or the view has
    // the wrong type, so a layout lacking any of these views fails here instead of leaving a null
    // field.
    target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
    target.mInputPhoneTitle = Utils.findRequiredViewAsType(source, R.id.input_phone_title, "field 'mInputPhoneTitle'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EmojiconEditText.class);
    target.mInputPhoneBg = Utils.findRequiredViewAsType(source, R.id.input_phone_bg, "field 'mInputPhoneBg'", ImageView.class);
    target.mIconAuthCode = Utils.findRequiredViewAsType(source, R.id.icon_auth_code, "field 'mIconAuthCode'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks the type
    // against TextView.
    view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'onClick'");
    target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", TextView.class);
    viewGetAuthCode = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views call the same onClick, which has to tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.input_auth_code, "field 'mInputAuthCode'", EmojiconEditText.class);
    target.mInputAuthCodeBg = Utils.findRequiredViewAsType(source, R.id.input_auth_code_bg, "field 'mInputAuthCodeBg'", ImageView.class);
    target.mIconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'mIconPassword'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_password_show_type, "field 'mChangePasswordShowType' and method 'onClick'");
    target.mChangePasswordShowType = Utils.castView(view, R.id.change_password_show_type, "field 'mChangePasswordShowType'", ImageView.class);
    viewChangePasswordShowType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mInputPassword'", EmojiconEditText.class);
    target.mInputPasswordBg = Utils.findRequiredViewAsType(source, R.id.input_password_bg, "field 'mInputPasswordBg'", ImageView.class);
    // The confirm id is stored in the field mBind; the quoted text is used only in the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mBind' and method 'onClick'");
    target.mBind = Utils.castView(view, R.id.confirm, "field 'mBind'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind, so the fields below can still be
    // cleared even if the base call resets this.target.
    T target = this.target;
    super.unbind();

    target.mIconPhone = null;
    target.mInputPhoneTitle = null;
    target.mInputPhone = null;
    target.mInputPhoneBg = null;
    target.mIconAuthCode = null;
    target.mGetAuthCode = null;
    target.mInputAuthCode = null;
    target.mInputAuthCodeBg = null;
    target.mIconPassword = null;
    target.mChangePasswordShowType = null;
    target.mInputPassword = null;
    target.mInputPasswordBg = null;
    target.mBind = null;

    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener; these fields are null after the first unbind, so unbind must run only once.
    viewGetAuthCode.setOnClickListener(null);
    viewGetAuthCode = null;
    viewChangePasswordShowType.setOnClickListener(null);
    viewChangePasswordShowType = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
