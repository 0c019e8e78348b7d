/*
 * Wires the safe-settings screen's views into its activity and sends clicks on its rows to the
 * activity's single onClick. The constructor finds three clickable rows by id, stores each in the
 * activity's field and in a private reference here, and gives each a debouncing click listener; a
 * fourth view, a TextView, is bound with no listener. unbind must follow construction: it nulls
 * the four activity fields, then detaches the listeners through the private references and drops
 * them.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class SafeSettingActivity_ViewBinding<T extends SafeSettingActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SafeSettingActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.bind_phone, "field 'mBindPhone' and method 'onClick'");
        target.mBindPhone = Utils.castView(view, R.id.bind_phone, "field 'mBindPhone'", RelativeLayout.class);
        // The view is kept here as well, because unbind nulls the activity's field before it
        // removes the listener.
        bindPhoneView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has
        // been handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password, "field 'mChangePassword' and method 'onClick'");
        target.mChangePassword = Utils.castView(view, R.id.change_password, "field 'mChangePassword'", RelativeLayout.class);
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_app_open_password, "field 'mSettingAppOpenPassword' and method 'onClick'");
        target.mSettingAppOpenPassword = Utils.castView(view, R.id.setting_app_open_password, "field 'mSettingAppOpenPassword'", RelativeLayout.class);
        settingAppOpenPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBindPhoneContent = Utils.findRequiredViewAsType(source, R.id.bind_phone_content, "field 'mBindPhoneContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // Target is copied to a local before super.unbind, so the fields below can still be
        // cleared if the base call resets the stored target.
        T target = this.target;
        super.unbind();

        target.mBindPhone = null;
        target.mChangePassword = null;
        target.mSettingAppOpenPassword = null;
        target.mBindPhoneContent = null;

        // Listeners are removed through the private references, since the activity fields were
        // already nulled above.
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        settingAppOpenPasswordView.setOnClickListener(null);
        settingAppOpenPasswordView = null;
    }

    private View bindPhoneView;
    private View changePasswordView;
    private View settingAppOpenPasswordView;
}
