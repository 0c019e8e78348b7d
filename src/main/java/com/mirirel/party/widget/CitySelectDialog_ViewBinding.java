/*
 * Connects CitySelectDialog's five view fields to views in the inflated layout and clears them
 * again on unbind; ButterKnife.bind(this, view) in the dialog creates it.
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

public class CitySelectDialog_ViewBinding<T extends CitySelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CitySelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so a layout change without matching ids fails when the dialog is built.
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
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectTitle = null;
    target.mSelectBack = null;
    target.mSelectConfirm = null;
    target.mCityContent = null;
    target.mCitySelect = null;

    this.target = null;
  }
}
