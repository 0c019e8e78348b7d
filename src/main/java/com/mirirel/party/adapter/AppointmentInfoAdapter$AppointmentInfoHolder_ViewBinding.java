/*
 * Connects each view field of an AppointmentInfoHolder to its child view in the item layout, and
 * clears those fields again. The constructor looks up nine views by resource id inside the source
 * view and assigns them to the target. unbind sets the same nine fields to null and drops the
 * target, so each binding can be cleared only once.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class AppointmentInfoAdapter$AppointmentInfoHolder_ViewBinding<T extends AppointmentInfoAdapter.AppointmentInfoHolder>
        implements Unbinder {
    /**
     * Holds the holder whose fields this binding fills; it is null once unbind has run.
     */
    protected T target;

    @UiThread
    public AppointmentInfoAdapter$AppointmentInfoHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing from
        // source or the view is not of the requested type. A binding therefore never leaves a
        // field silently null.
        target.mAppointmentUserIcon = Utils.findRequiredViewAsType(source, R.id.appointment_user_icon, "field 'mAppointmentUserIcon'", ImageView.class);
        target.mAppointmentUserName = Utils.findRequiredViewAsType(source, R.id.appointment_user_name, "field 'mAppointmentUserName'", TextView.class);
        target.mAppointmentState = Utils.findRequiredViewAsType(source, R.id.appointment_state, "field 'mAppointmentState'", TextView.class);
        target.mCancelAppointment = Utils.findRequiredViewAsType(source, R.id.cancel_appointment, "field 'mCancelAppointment'", ImageView.class);
        target.mConfirmAppointment = Utils.findRequiredViewAsType(source, R.id.confirm_appointment, "field 'mConfirmAppointment'", ImageView.class);
        target.mNotAttendAppointment = Utils.findRequiredViewAsType(source, R.id.not_attend_appointment, "field 'mNotAttendAppointment'", ImageView.class);
        target.mCompleteAppointment = Utils.findRequiredViewAsType(source, R.id.complete_appointment, "field 'mCompleteAppointment'", ImageView.class);
        target.mAppointmentStateDes = Utils.findRequiredViewAsType(source, R.id.appointment_state_des, "field 'mAppointmentStateDes'", TextView.class);
        target.mAppointmentTime = Utils.findRequiredViewAsType(source, R.id.appointment_time, "field 'mAppointmentTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAppointmentUserIcon = null;
        target.mAppointmentUserName = null;
        target.mAppointmentState = null;
        target.mCancelAppointment = null;
        target.mConfirmAppointment = null;
        target.mNotAttendAppointment = null;
        target.mCompleteAppointment = null;
        target.mAppointmentStateDes = null;
        target.mAppointmentTime = null;

        // Clearing the reference releases the holder and arms the check above for any later call.
        this.target = null;
    }
}
