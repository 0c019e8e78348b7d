/*
 * Binds the two views of an EvaluateItemAdapter row into the holder's fields, and clears them
 * again. The constructor looks up each view by id and casts it to the field's type. unbind
 * releases both views and may run only once per binding.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EvaluateItemAdapter$EvaluateHolder_ViewBinding<T extends EvaluateItemAdapter.EvaluateHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateItemAdapter$EvaluateHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the error ButterKnife raises when the id is missing or
    // the view has another type.
    target.mEvaluateCount = Utils.findRequiredViewAsType(source, R.id.evaluate_count, "field 'mEvaluateCount'", TextView.class);
    target.mEvaluateName = Utils.findRequiredViewAsType(source, R.id.evaluate_name, "field 'mEvaluateName'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEvaluateCount = null;
    target.mEvaluateName = null;

    this.target = null;
  }
}
