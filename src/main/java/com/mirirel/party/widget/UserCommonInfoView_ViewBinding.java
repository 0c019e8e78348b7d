/*
 * ButterKnife binding for UserCommonInfoView. ButterKnife.bind in the view's constructor creates
 * this class, whose constructor looks up each child view by id in the inflated layout and writes
 * it into the view's package-private fields. unbind nulls those fields again and can succeed only
 * once.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserCommonInfoView_ViewBinding<T extends UserCommonInfoView> implements Unbinder {
  protected T target;

  @UiThread
  public UserCommonInfoView_ViewBinding(T target, View source) {
    // Kept so that unbind can reach the same fields later and can detect a second call.
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, Utils throws an
    // exception whose message quotes the field description string.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", EmojiconTextView.class);
    target.mUserVipStatus = Utils.findRequiredViewAsType(source, R.id.user_vip_status, "field 'mUserVipStatus'", ImageView.class);
    target.mUserInfoNameLayout = Utils.findRequiredViewAsType(source, R.id.user_info_name_layout, "field 'mUserInfoNameLayout'", LinearLayout.class);
    target.mUserInfoDes = Utils.findRequiredViewAsType(source, R.id.user_info_des, "field 'mUserInfoDes'", EmojiconTextView.class);
    target.mUserInfoDatePosition = Utils.findRequiredViewAsType(source, R.id.user_info_date_position, "field 'mUserInfoDatePosition'", TextView.class);
    target.mStatusDes = Utils.findRequiredViewAsType(source, R.id.status_des, "field 'mStatusDes'", TextView.class);
    target.mUserLikeStatus = Utils.findRequiredViewAsType(source, R.id.user_like_status, "field 'mUserLikeStatus'", ImageView.class);
    target.mUserInfoStatus = Utils.findRequiredViewAsType(source, R.id.user_info_status, "field 'mUserInfoStatus'", ImageView.class);
    target.mUserInfoStatusDes = Utils.findRequiredViewAsType(source, R.id.user_info_status_des, "field 'mUserInfoStatusDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIcon = null;
    target.mUserInfoName = null;
    target.mUserVipStatus = null;
    target.mUserInfoNameLayout = null;
    target.mUserInfoDes = null;
    target.mUserInfoDatePosition = null;
    target.mStatusDes = null;
    target.mUserLikeStatus = null;
    target.mUserInfoStatus = null;
    target.mUserInfoStatusDes = null;

    // Clearing the reference marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}
