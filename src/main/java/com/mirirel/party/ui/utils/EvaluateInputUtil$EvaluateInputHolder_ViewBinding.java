/*
 * Connects EvaluateInputHolder's six view fields to the views with matching ids inside an inflated
 * layout, and clears them again on unbind. ButterKnife.bind finds this class from the holder's
 * binary name plus _ViewBinding, so the class name must keep that form.
 */
package com.mirirel.party.ui.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EvaluateInputUtil$EvaluateInputHolder_ViewBinding<T extends EvaluateInputUtil.EvaluateInputHolder> implements Unbinder
{
  protected T target;

  @UiThread
  public EvaluateInputUtil$EvaluateInputHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Each lookup is required. A missing id or a view of another type throws, and the quoted field
    // name appears in the message.
    target.mUserName = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'mUserName'", EmojiconTextView.class);
    target.mEvaluateContent = Utils.findRequiredViewAsType(view, R.id.evaluate_content, "field 'mEvaluateContent'", RecyclerView.class);
    target.mPopConfirm = Utils.findRequiredViewAsType(view, R.id.pop_confirm, "field 'mPopConfirm'", Button.class);
    target.mUserIcon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserIconBg = Utils.findRequiredViewAsType(view, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
    target.mEvaluateReport = Utils.findRequiredViewAsType(view, R.id.evaluate_report, "field 'mEvaluateReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target is set to null at
    // the end of the first.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mUserName = null;
    target.mEvaluateContent = null;
    target.mPopConfirm = null;
    target.mUserIcon = null;
    target.mUserIconBg = null;
    target.mEvaluateReport = null;
    this.target = null;
  }
}
