/*
 * Connects a CityHolder's mCityName field to the TextView with id city_name, and clears it again
 * on unbind. unbind may run only once per binding.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class CityAdapter$CityHolder_ViewBinding<T extends CityAdapter.CityHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CityAdapter$CityHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCityName = null;

    this.target = null;
  }
}
