/*
 * Butter Knife binding for BustSelectDialog: the constructor finds the title, back, confirm and
 * both list views in source and assigns them to the dialog's fields, and unbind nulls them and
 * then the target.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class BustSelectDialog_ViewBinding<T extends BustSelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BustSelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout_position_select view or the
    // view has another type.
    target.mSelectTitle = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'mSelectTitle'", TextView.class);
    target.mSelectBack = Utils.findRequiredViewAsType(source, R.id.select_back, "field 'mSelectBack'", TextView.class);
    target.mSelectConfirm = Utils.findRequiredViewAsType(source, R.id.select_confirm, "field 'mSelectConfirm'", TextView.class);
    target.mCityContent = Utils.findRequiredViewAsType(source, R.id.city_content, "field 'mCityContent'", RecyclerView.class);
    target.mCitySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'mCitySelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSelectTitle = null;
    target.mSelectBack = null;
    target.mSelectConfirm = null;
    target.mCityContent = null;
    target.mCitySelect = null;

    this.target = null;
  }
}
