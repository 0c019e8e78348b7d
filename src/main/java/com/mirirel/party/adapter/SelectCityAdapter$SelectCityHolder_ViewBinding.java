/*
 * Looks up the single select_city TextView of a SelectCityAdapter.SelectCityHolder when
 * ButterKnife.bind builds this binding, failing if the view is missing or is not a TextView. It
 * nulls that field on unbind, and a second unbind throws IllegalStateException.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class SelectCityAdapter$SelectCityHolder_ViewBinding<T extends SelectCityAdapter.SelectCityHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCityAdapter$SelectCityHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSelectCity = Utils.findRequiredViewAsType(source, R.id.select_city, "field 'mSelectCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectCity = null;

    this.target = null;
  }
}
