/*
 * Assigns the name label, auth button, name layout and real-name field of a WechatInputView from
 * its inflated children, and clears each field again on unbind.
 */
package com.mirirel.party.widget.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusEditText;
import com.mirirel.party.widget.radius.RadiusRelativeLayout;
import com.mirirel.party.widget.radius.RadiusTextView;

public class WechatInputView_ViewBinding<T extends WechatInputView> implements Unbinder {
  protected T target;

  @UiThread
  public WechatInputView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the child's class differs, so layout
    // and field types must stay in step.
    target.mWechatName = Utils.findRequiredViewAsType(source, R.id.wechat_name, "field 'mWechatName'", TextView.class);
    target.mGetWechatAuth = Utils.findRequiredViewAsType(source, R.id.get_wechat_auth, "field 'mGetWechatAuth'", RadiusTextView.class);
    target.mWechatNameLayout = Utils.findRequiredViewAsType(source, R.id.wechat_name_layout, "field 'mWechatNameLayout'", RadiusRelativeLayout.class);
    target.mWechatRealName = Utils.findRequiredViewAsType(source, R.id.wechat_real_name, "field 'mWechatRealName'", RadiusEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws; subclasses overriding unbind must call this one, as @CallSuper
    // marks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWechatName = null;
    target.mGetWechatAuth = null;
    target.mWechatNameLayout = null;
    target.mWechatRealName = null;

    this.target = null;
  }
}
