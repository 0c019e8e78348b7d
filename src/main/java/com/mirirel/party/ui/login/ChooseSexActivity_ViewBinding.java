/*
 * Binds ChooseSexActivity's layout views onto the activity's fields and sends clicks on the male
 * row, the female row and the confirm button to the activity's single onClick(View). The
 * constructor looks up each view by id and keeps the three clickable views in its own fields.
 * unbind nulls every activity field and then removes those three listeners.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class ChooseSexActivity_ViewBinding<T extends ChooseSexActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held here because unbind nulls target.mSixTypeMale before it removes this view's listener.
   */
  private View maleTypeView;

  private View femaleTypeView;

  private View confirmSixView;

  @UiThread
  public ChooseSexActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mSixTypeMaleIcon = Utils.findRequiredViewAsType(source, R.id.six_type_male_icon, "field 'mSixTypeMaleIcon'", ImageView.class);
    target.mSixTypeMaleTitle = Utils.findRequiredViewAsType(source, R.id.six_type_male_title, "field 'mSixTypeMaleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.six_type_male, "field 'mSixTypeMale' and method 'onClick'");
    target.mSixTypeMale = Utils.castView(view, R.id.six_type_male, "field 'mSixTypeMale'", LinearLayout.class);
    maleTypeView = view;
    // Forwards the clicked view to target.onClick, so the activity tells the three clicks apart by
    // view id. The debouncing base class drops a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSixTypeFemaleIcon = Utils.findRequiredViewAsType(source, R.id.six_type_female_icon, "field 'mSixTypeFemaleIcon'", ImageView.class);
    target.mSixTypeFemaleTitle = Utils.findRequiredViewAsType(source, R.id.six_type_female_title, "field 'mSixTypeFemaleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.six_type_female, "field 'mSixTypeFemale' and method 'onClick'");
    target.mSixTypeFemale = Utils.castView(view, R.id.six_type_female, "field 'mSixTypeFemale'", LinearLayout.class);
    femaleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound without a listener, so it has no stored view for unbind.
    target.mSixNotice = Utils.findRequiredViewAsType(source, R.id.six_notice, "field 'mSixNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_six, "field 'mConfirmSix' and method 'onClick'");
    target.mConfirmSix = Utils.castView(view, R.id.confirm_six, "field 'mConfirmSix'", Button.class);
    confirmSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind(), so the clearing below does not depend on what that
    // call does to the inherited field.
    T target = this.target;
    super.unbind();

    target.mSixTypeMaleIcon = null;
    target.mSixTypeMaleTitle = null;
    target.mSixTypeMale = null;
    target.mSixTypeFemaleIcon = null;
    target.mSixTypeFemaleTitle = null;
    target.mSixTypeFemale = null;
    target.mSixNotice = null;
    target.mConfirmSix = null;

    // unbind is meant to run once per binding, because the stored views are dereferenced here
    // before they are nulled.
    maleTypeView.setOnClickListener(null);
    maleTypeView = null;
    femaleTypeView.setOnClickListener(null);
    femaleTypeView = null;
    confirmSixView.setOnClickListener(null);
    confirmSixView = null;
  }
}
