/*
 * Binds the nineteen view fields of a broadcast card holder to views found by id in its row
 * layout, and releases them on unbind. The constructor stores the holder and then looks up each
 * view; a missing id or a view of an unexpected type aborts construction. unbind nulls every one
 * of the same fields and then the target, so it can run only once: a second call throws
 * IllegalStateException.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.BroadcastCommentView;
import com.mirirel.party.widget.BroadcastFollowView;
import com.mirirel.party.widget.BroadcastOperationView;

public class BroadcastAdapter$BroadcastHolder_ViewBinding<T extends BroadcastAdapter.BroadcastHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastAdapter$BroadcastHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", ImageView.class);
    target.mUserNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_layout, "field 'mUserNameLayout'", LinearLayout.class);
    target.mBroadcastPublicTime = Utils.findRequiredViewAsType(source, R.id.broadcast_public_time, "field 'mBroadcastPublicTime'", TextView.class);
    target.mBroadcastFollow = Utils.findRequiredViewAsType(source, R.id.broadcast_follow, "field 'mBroadcastFollow'", ImageView.class);
    target.mBroadcastFollowCount = Utils.findRequiredViewAsType(source, R.id.broadcast_follow_count, "field 'mBroadcastFollowCount'", TextView.class);
    target.mBroadcastFollowLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_follow_layout, "field 'mBroadcastFollowLayout'", LinearLayout.class);
    target.mBroadcastComment = Utils.findRequiredViewAsType(source, R.id.broadcast_comment, "field 'mBroadcastComment'", ImageView.class);
    // The delete separator is looked up with findRequiredView and no cast, because the holder
    // declares it as a plain View.
    target.mUserBroadcastDeleteSplit = Utils.findRequiredView(source, R.id.user_broadcast_delete_split, "field 'mUserBroadcastDeleteSplit'");
    target.mBroadcastDelete = Utils.findRequiredViewAsType(source, R.id.broadcast_delete, "field 'mBroadcastDelete'", ImageView.class);
    target.mBroadcastTime = Utils.findRequiredViewAsType(source, R.id.broadcast_time, "field 'mBroadcastTime'", TextView.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", TextView.class);
    // The image grid is itself a RecyclerView; its layout manager and adapter are attached by the
    // holder after this binding returns.
    target.mBroadcastImage = Utils.findRequiredViewAsType(source, R.id.broadcast_image, "field 'mBroadcastImage'", RecyclerView.class);
    // The last three lookups cast to the app's own card widgets, so the layout must declare
    // exactly these classes (or subclasses) at these ids, or the cast fails here rather than at
    // bind time.
    target.mBroadcastOperation = Utils.findRequiredViewAsType(source, R.id.broadcast_operation, "field 'mBroadcastOperation'", BroadcastOperationView.class);
    target.mBroadcastAttend = Utils.findRequiredViewAsType(source, R.id.broadcast_attend, "field 'mBroadcastAttend'", BroadcastFollowView.class);
    target.mBroadcastCommentLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_comment_layout, "field 'mBroadcastCommentLayout'", BroadcastCommentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local once lets the null check and the clearing below work on the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These assignments drop the holder's references to the views, so a holder that outlives its
    // layout does not keep the view tree alive.
    target.mUserIcon = null;
    target.mUserIconBg = null;
    target.mUserName = null;
    target.mUserSex = null;
    target.mUserStatus = null;
    target.mUserNameLayout = null;
    target.mBroadcastPublicTime = null;
    target.mBroadcastFollow = null;
    target.mBroadcastFollowCount = null;
    target.mBroadcastFollowLayout = null;
    target.mBroadcastComment = null;
    target.mUserBroadcastDeleteSplit = null;
    target.mBroadcastDelete = null;
    target.mBroadcastTime = null;
    target.mBroadcastContent = null;
    target.mBroadcastImage = null;
    target.mBroadcastOperation = null;
    target.mBroadcastAttend = null;
    target.mBroadcastCommentLayout = null;

    // Clearing target last is what makes a repeated unbind reach the exception above instead of
    // clearing the fields twice.
    this.target = null;
  }
}
