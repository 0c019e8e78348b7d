/*
 * Binds the four report views into ReportActivity's fields and routes clicks on the commit button
 * to its onClick through Butterknife's DebouncingOnClickListener, which collapses a quick burst of
 * taps into one. unbind undoes both: it clears the fields and detaches the listener.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ReportActivity_ViewBinding<T extends ReportActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Keeps the commit view so unbind can remove its listener after target.mCommit has been
     * nulled.
     */
    private View commitView;

    @UiThread
    public ReportActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mReportReason = Utils.findRequiredViewAsType(source, R.id.report_reason, "field 'mReportReason'", RecyclerView.class);
        target.mReportImage = Utils.findRequiredViewAsType(source, R.id.report_image, "field 'mReportImage'", RecyclerView.class);
        target.mReportNotice = Utils.findRequiredViewAsType(source, R.id.report_notice, "field 'mReportNotice'", EmojiconEditText.class);
        View view;
        // A single lookup serves both the field and the click handler. castView then checks that
        // the view is a Button.
        view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onClick'");
        target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.mReportReason = null;
        target.mReportImage = null;
        target.mReportNotice = null;
        target.mCommit = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}
