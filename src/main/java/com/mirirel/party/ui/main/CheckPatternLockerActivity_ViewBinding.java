/*
 * Binds the pattern-lock screen's views to the activity's fields and routes clicks on its two
 * clickable text views into the activity's onClick. The constructor runs on the UI thread, looks
 * up each view in the source hierarchy and keeps the two clickable views in its own fields. unbind
 * later uses those fields to detach the listeners, and it clears every field it set on the target.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.github.ihsg.patternlocker.PatternLockerView;

public class CheckPatternLockerActivity_ViewBinding<T extends CheckPatternLockerActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so that unbind can remove the click listener; once unbind has run they are null.
     */
    private View forgetPasswordView;
    private View patternOperationView;

    @UiThread
    public CheckPatternLockerActivity_ViewBinding(final T target, View source) {
        super(target, source);
        // findRequiredViewAsType fails when the layout lacks the id or the view has another type,
        // and the description string names the field in the error.
        target.mLockerTitle = Utils.findRequiredViewAsType(source, R.id.locker_title, "field 'mLockerTitle'", TextView.class);
        target.mLockerNotice = Utils.findRequiredViewAsType(source, R.id.locker_notice, "field 'mLockerNotice'", TextView.class);
        target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockerView.class);
        // The plain lookup is done first so that the same View object can be stored, cast and
        // given a listener; the description mentions both the field and the click method.
        View view = Utils.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'onClick'");
        target.mForgetPassword = Utils.castView(view, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
        forgetPasswordView = view;
        // The debouncing listener drops a repeat click that arrives before the earlier one has
        // been handled. Both listeners call the same target.onClick, which must tell the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pattern_operation, "field 'mPatternOperation' and method 'onClick'");
        target.mPatternOperation = Utils.castView(view, R.id.pattern_operation, "field 'mPatternOperation'", TextView.class);
        patternOperationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind runs, so the fields below are
        // cleared on the same instance whatever the parent does with its own reference.
        CheckPatternLockerActivity target = this.target;
        super.unbind();
        target.mLockerTitle = null;
        target.mLockerNotice = null;
        target.mPatternLockView = null;
        target.mForgetPassword = null;
        target.mPatternOperation = null;

        // unbind is meant to run once: a second call would dereference these view fields after
        // they have been set to null.
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        patternOperationView.setOnClickListener(null);
        patternOperationView = null;
    }
}
