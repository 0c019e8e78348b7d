/*
 * Links each of the eleven view fields of the user-row holder to its view in the row layout by id,
 * and clears them all on unbind. The constructor runs on the UI thread with a source view that
 * must contain every listed id. Unbind may be called once, after which the holder no longer refers
 * to any view.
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

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserInfoAdapter$UserInfoHolder_ViewBinding<T extends UserInfoAdapter.UserInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoAdapter$UserInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout and these ids must be changed together.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EmojiconTextView.class);
    target.mUserImageIcon = Utils.findRequiredViewAsType(source, R.id.user_image_icon, "field 'mUserImageIcon'", ImageView.class);
    target.mUserImageCount = Utils.findRequiredViewAsType(source, R.id.user_image_count, "field 'mUserImageCount'", TextView.class);
    target.mUserInfoDes = Utils.findRequiredViewAsType(source, R.id.user_info_des, "field 'mUserInfoDes'", EmojiconTextView.class);
    target.mUserInfoPosition = Utils.findRequiredViewAsType(source, R.id.user_info_position, "field 'mUserInfoPosition'", TextView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
    target.mStatusDes = Utils.findRequiredViewAsType(source, R.id.status_des, "field 'mStatusDes'", TextView.class);
    target.mUserLikeStatus = Utils.findRequiredViewAsType(source, R.id.user_like_status, "field 'mUserLikeStatus'", ImageView.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_info_status, "field 'mUserStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIcon = null;
    target.mUserIconBg = null;
    target.mUserName = null;
    target.mUserImageIcon = null;
    target.mUserImageCount = null;
    target.mUserInfoDes = null;
    target.mUserInfoPosition = null;
    target.mStatusIcon = null;
    target.mStatusDes = null;
    target.mUserLikeStatus = null;
    target.mUserStatus = null;

    // Clearing the target last is what lets a later unbind detect that the bindings are already
    // gone.
    this.target = null;
  }
}
