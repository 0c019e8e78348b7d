/*
 * Connects the four views of a withdrawal row to the holder's fields by looking up each resource
 * id in the item view, and disconnects them on unbind. The constructor fills the fields; unbind
 * nulls them and the held target, so a second unbind throws.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusTextView;

public class WithDrawTradeInfoAdapter$WithDrawInfoHolder_ViewBinding<T extends WithDrawTradeInfoAdapter.WithDrawInfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WithDrawTradeInfoAdapter$WithDrawInfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view found is not of the given type, so
    // a layout change must keep these ids and types.
    target.mWithDrawTitle = Utils.findRequiredViewAsType(source, R.id.with_draw_title, "field 'mWithDrawTitle'", TextView.class);
    target.mWithDrawStatus = Utils.findRequiredViewAsType(source, R.id.with_draw_status, "field 'mWithDrawStatus'", RadiusTextView.class);
    target.mWithDrawTime = Utils.findRequiredViewAsType(source, R.id.with_draw_time, "field 'mWithDrawTime'", TextView.class);
    target.mWithDrawAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'mWithDrawAmount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mWithDrawTitle = null;
    target.mWithDrawStatus = null;
    target.mWithDrawTime = null;
    target.mWithDrawAmount = null;

    // Clearing the target is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
