/*
 * Wires the four view fields of a WithDrawInfoHolder to child views of the row and clears them
 * later. The constructor fills title, status, time and amount from the source view by id. unbind
 * nulls those fields and the target, after which a repeat call throws.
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

public class AppointmentWithDrawTradeInfoAdapter$WithDrawInfoHolder_ViewBinding<T extends AppointmentWithDrawTradeInfoAdapter.WithDrawInfoHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AppointmentWithDrawTradeInfoAdapter$WithDrawInfoHolder_ViewBinding(T target,
                                                                              View source) {
        this.target = target;

        target.mWithDrawTitle = Utils.findRequiredViewAsType(source, R.id.with_draw_title, "field 'mWithDrawTitle'", TextView.class);
        // The status view must be a RadiusTextView, because the adapter calls getDelegate on it to
        // set its background.
        target.mWithDrawStatus = Utils.findRequiredViewAsType(source, R.id.with_draw_status, "field 'mWithDrawStatus'", RadiusTextView.class);
        target.mWithDrawTime = Utils.findRequiredViewAsType(source, R.id.with_draw_time, "field 'mWithDrawTime'", TextView.class);
        target.mWithDrawAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'mWithDrawAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were cleared before, so the call is refused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWithDrawTitle = null;
        target.mWithDrawStatus = null;
        target.mWithDrawTime = null;
        target.mWithDrawAmount = null;

        // Dropping the target releases the holder and makes any further unbind throw.
        this.target = null;
    }
}
