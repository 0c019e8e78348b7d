/*
 * Connects the annotated fields of AppointmentServerStationActivity to views inside the given
 * source view, and wires clicks on the withdraw view to the activity's onClick. The constructor
 * fills each field after the base binding runs. unbind reverses this by nulling those fields and
 * removing the click listener, so the activity keeps no references to the views afterwards.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.zhouwei.mzbanner.MZBannerView;

public class AppointmentServerStationActivity_ViewBinding<T extends AppointmentServerStationActivity>
        extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AppointmentServerStationActivity_ViewBinding(final T target, View source) {
        super(target, source);
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.mAppointmentAmount = Utils.findRequiredViewAsType(source,
                R.id.appointment_amount, "field 'mAppointmentAmount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.appointment_with_draw,
                "field 'mAppointmentWithDraw' and method 'onClick'");
        target.mAppointmentWithDraw = Utils.castView(view,
                R.id.appointment_with_draw, "field 'mAppointmentWithDraw'",
                TextView.class);
        this.appointmentWithDrawView = view;
        // The debouncing listener ignores taps that come right after one it has already handled,
        // then forwards the view to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNoticeTitle = Utils.findRequiredViewAsType(source,
                R.id.notice_title, "field 'mNoticeTitle'", TextView.class);
        target.mNoticeContent = Utils.findRequiredViewAsType(source,
                R.id.notice_content, "field 'mNoticeContent'", TextView.class);
        target.mAppointmentNormal = Utils.findRequiredViewAsType(source,
                R.id.appointment_normal, "field 'mAppointmentNormal'", MZBannerView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the fields can still be
        // cleared through it afterwards.
        T target = this.target;
        super.unbind();
        target.mAppointmentAmount = null;
        target.mAppointmentWithDraw = null;
        target.mNoticeTitle = null;
        target.mNoticeContent = null;
        target.mAppointmentNormal = null;

        this.appointmentWithDrawView.setOnClickListener(null);
        this.appointmentWithDrawView = null;
    }

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View appointmentWithDrawView;

}
