/*
 * Binds the views of the contact dialog layout into a UserInfoActivity.UserContactHolder and later
 * releases them. The constructor looks up each required view by id under the given root and casts
 * it to its field's type. unbind nulls every field the constructor set, then drops the holder
 * reference. That makes each binding single-use: a second unbind call fails. UserContactHolder
 * creates one of these through ButterKnife.bind when it is constructed.
 */
package com.mirirel.party.ui.main;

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

public class UserInfoActivity$UserContactHolder_ViewBinding<T extends UserInfoActivity.UserContactHolder>
    implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public UserInfoActivity$UserContactHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted field text is used in that error message.
    target.mUserName =
        Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'",
            EmojiconTextView.class);
    target.mSplit = Utils.findRequiredViewAsType(source, R.id.split, "field 'mSplit'",
        LinearLayout.class);
    target.mContactQq =
        Utils.findRequiredViewAsType(source, R.id.contact_qq, "field 'mContactQq'",
            EmojiconTextView.class);
    target.mContactQqCopy =
        Utils.findRequiredViewAsType(source, R.id.contact_qq_copy, "field 'mContactQqCopy'",
            TextView.class);
    target.mContactQqLayout =
        Utils.findRequiredViewAsType(source, R.id.contact_qq_layout, "field 'mContactQqLayout'",
            LinearLayout.class);
    target.mContactWechat =
        Utils.findRequiredViewAsType(source, R.id.contact_wechat, "field 'mContactWechat'",
            EmojiconTextView.class);
    target.mContactWechatCopy =
        Utils.findRequiredViewAsType(source, R.id.contact_wechat_copy, "field 'mContactWechatCopy'",
            TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at the end, so any later call stops here instead of
    // nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserName = null;
    target.mSplit = null;
    target.mContactQq = null;
    target.mContactQqCopy = null;
    target.mContactQqLayout = null;
    target.mContactWechat = null;
    target.mContactWechatCopy = null;
    target.mUserIcon = null;
    target.mUserIconBg = null;

    // Cleared only after all fields so the guard above trips on every further call.
    this.target = null;
  }
}
