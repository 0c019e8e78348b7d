/*
 * Wires a ReportReasonHolder's three view fields to views found by id inside an item view, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * the holder's binary class name and calls its (target, source) constructor. unbind must come
 * after that and may run only once.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class ReportReasonAdapter$ReportReasonHolder_ViewBinding<T extends ReportReasonAdapter.ReportReasonHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReportReasonAdapter$ReportReasonHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type, and
    // the quoted field name appears in that error.
    target.mReportReason = Utils.findRequiredViewAsType(source, R.id.report_reason, "field 'mReportReason'", TextView.class);
    target.mReportReasonStatus = Utils.findRequiredViewAsType(source, R.id.report_reason_status, "field 'mReportReasonStatus'", ImageView.class);
    target.mReportReasonLayout = Utils.findRequiredViewAsType(source, R.id.report_reason_layout, "field 'mReportReasonLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportReason = null;
    target.mReportReasonStatus = null;
    target.mReportReasonLayout = null;

    this.target = null;
  }
}
