/*
 * Binds the name and address TextViews of a SearchListAdapter.SearchViewHolder from an item view
 * by id and nulls them on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, and a second unbind throws IllegalStateException.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class SearchListAdapter$SearchViewHolder_ViewBinding<T extends SearchListAdapter.SearchViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchListAdapter$SearchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.rc_search_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.rc_search_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvAddress = null;

    this.target = null;
  }
}
