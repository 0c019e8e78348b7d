/*
 * Binds the two children of a WithBackgroundEditText by id and clears them again, implementing
 * ButterKnife's Unbinder. Each lookup fails, naming the quoted field, when the view is missing or
 * of another type. A second unbind throws.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class WithBackgroundEditText_ViewBinding<T extends WithBackgroundEditText> implements Unbinder {
  protected T target;

  @UiThread
  public WithBackgroundEditText_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EmojiconEditText.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against clearing the same bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mBackground = null;

    this.target = null;
  }
}
