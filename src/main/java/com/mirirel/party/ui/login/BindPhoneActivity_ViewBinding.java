/*
 * Butter Knife binding for BindPhoneActivity that finds its nine views by id and assigns them to
 * the activity's fields. It also wires debounced clicks on get_auth_code and bind to the same
 * onClick. unbind clears all nine fields and both listeners.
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

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held so unbind can detach both listeners after the target fields are nulled.
   */
  private View getAuthCodeView;
  private View bindView;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
    target.mInputPhoneTitle = Utils.findRequiredViewAsType(source, R.id.input_phone_title, "field 'mInputPhoneTitle'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EmojiconEditText.class);
    target.mInputPhoneBg = Utils.findRequiredViewAsType(source, R.id.input_phone_bg, "field 'mInputPhoneBg'", ImageView.class);
    target.mIconAuthCode = Utils.findRequiredViewAsType(source, R.id.icon_auth_code, "field 'mIconAuthCode'", ImageView.class);
    // findRequiredView and castView are split because this view is both a bound field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'onClick'");
    target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", TextView.class);
    getAuthCodeView = view;
    // Both click listeners call the same onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.input_auth_code, "field 'mInputAuthCode'", EmojiconEditText.class);
    target.mInputAuthCodeBg = Utils.findRequiredViewAsType(source, R.id.input_auth_code_bg, "field 'mInputAuthCodeBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind, "field 'mBind' and method 'onClick'");
    target.mBind = Utils.castView(view, R.id.bind, "field 'mBind'", Button.class);
    bindView = view;
    // Debouncing filters rapid repeat taps, so a quick double tap on bind is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind so this cast reference stays usable below.
    BindPhoneActivity target = (BindPhoneActivity) this.target;
    super.unbind();

    target.mIconPhone = null;
    target.mInputPhoneTitle = null;
    target.mInputPhone = null;
    target.mInputPhoneBg = null;
    target.mIconAuthCode = null;
    target.mGetAuthCode = null;
    target.mInputAuthCode = null;
    target.mInputAuthCodeBg = null;
    target.mBind = null;

    // Clearing both listeners drops the views' references to the activity.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
