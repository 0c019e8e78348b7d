/*
 * Wires BroadcastCommentView to its layout. The constructor finds comment_content in the source
 * view and assigns it to the target's field, throwing if the view is absent or is not a
 * RecyclerView.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class BroadcastCommentView_ViewBinding<T extends BroadcastCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastCommentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mCommentContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentContent = null;

    this.target = null;
  }
}
