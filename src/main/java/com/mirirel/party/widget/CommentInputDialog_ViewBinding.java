/*
 * Connects CommentInputDialog's three view fields to the inflated layout by id and nulls them on
 * unbind.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class CommentInputDialog_ViewBinding<T extends CommentInputDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CommentInputDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, e.g. an
    // input_content that is not an EmojiconEditText.
    target.mInputClose = Utils.findRequiredViewAsType(source, R.id.input_close, "field 'mInputClose'", TextView.class);
    target.mInputConfirm = Utils.findRequiredViewAsType(source, R.id.input_confirm, "field 'mInputConfirm'", TextView.class);
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContent'", EmojiconEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputClose = null;
    target.mInputConfirm = null;
    target.mInputContent = null;

    this.target = null;
  }
}
