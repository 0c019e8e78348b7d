/*
 * Binds the city_name TextView of a StringAdapter.CityHolder when ButterKnife.bind runs in the
 * holder's constructor, and requires that view to exist as a TextView. It nulls the field on
 * unbind, after which another unbind throws IllegalStateException.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class StringAdapter$CityHolder_ViewBinding<T extends StringAdapter.CityHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StringAdapter$CityHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCityName = null;

    this.target = null;
  }
}
