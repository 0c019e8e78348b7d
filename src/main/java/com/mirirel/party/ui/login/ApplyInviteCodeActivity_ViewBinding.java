/*
 * Butter Knife binding that finds the activity's five views by id, assigns them to its fields and
 * sends debounced clicks on the apply button to onClick. unbind clears those fields and that
 * listener.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.WithBackgroundEditText;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ApplyInviteCodeActivity_ViewBinding<T extends ApplyInviteCodeActivity> extends BaseActivity_ViewBinding<T> {
  private View applyInviteCodeView;

  @UiThread
  public ApplyInviteCodeActivity_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mCityName'", WithBackgroundEditText.class);
    target.mChannel = Utils.findRequiredViewAsType(source, R.id.channel, "field 'mChannel'", WithBackgroundEditText.class);
    target.mWeixinAccount = Utils.findRequiredViewAsType(source, R.id.weixin_account, "field 'mWeixinAccount'", WithBackgroundEditText.class);
    target.mRecommendUser = Utils.findRequiredViewAsType(source, R.id.recommend_user, "field 'mRecommendUser'", WithBackgroundEditText.class);
    view = Utils.findRequiredView(source, R.id.apply_invite_code, "field 'mApplyInviteCode' and method 'onClick'");
    target.mApplyInviteCode = Utils.castView(view, R.id.apply_invite_code, "field 'mApplyInviteCode'", Button.class);
    // Kept so unbind can remove the click listener after target.mApplyInviteCode has been nulled.
    applyInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind so this cast reference stays usable for the clears below.
    ApplyInviteCodeActivity target = (ApplyInviteCodeActivity) this.target;
    super.unbind();

    target.mCityName = null;
    target.mChannel = null;
    target.mWeixinAccount = null;
    target.mRecommendUser = null;
    target.mApplyInviteCode = null;

    // Removing the listener drops the button's reference to the activity.
    applyInviteCodeView.setOnClickListener(null);
    applyInviteCodeView = null;
  }
}
