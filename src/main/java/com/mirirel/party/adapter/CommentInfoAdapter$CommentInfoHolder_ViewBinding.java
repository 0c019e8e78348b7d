/*
 * Connects a CommentInfoHolder's two fields, the comment_content TextView and the
 * comment_user_icon ImageView, to views in a row. unbind nulls both fields and drops the holder.
 * unbind is allowed only once per binding.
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

public class CommentInfoAdapter$CommentInfoHolder_ViewBinding<T extends CommentInfoAdapter.CommentInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentInfoAdapter$CommentInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mCommentContent'", TextView.class);
    target.mCommentUserIcon = Utils.findRequiredViewAsType(source, R.id.comment_user_icon, "field 'mCommentUserIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentContent = null;
    target.mCommentUserIcon = null;

    this.target = null;
  }
}
