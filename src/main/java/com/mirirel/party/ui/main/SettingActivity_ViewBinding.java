/*
 * Wires the settings screen's rows to the activity. For each clickable row, it looks the view up
 * once, stores it in both the activity's field and a field of this binding, and routes its clicks
 * to the activity's onClick. The permission label is only looked up and is not made clickable.
 * Unbind clears the activity's fields and detaches every listener, using the views kept here.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T>
{
    /**
     * Kept only so unbind can remove the listener from the same view that received it.
     */
    private View blackListView;
    private View checkPermissionView;
    private View messagePushView;
    private View shareAppView;
    private View exitView;
    private View userProtocolView;
    private View userInfoCustomerView;
    private View userInfoSafeView;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source)
    {
        // The base binding runs first, so its lookups happen before these.
        super(target, source);

        View view;
        // findRequiredView throws if the id is missing, and castView then throws if the view is
        // not a RelativeLayout. The string names both the field and the method for those errors.
        view = Utils.findRequiredView(source, R.id.black_list, "field 'mBlackList' and method 'onClick'");
        target.mBlackList = Utils.castView(view, R.id.black_list, "field 'mBlackList'", RelativeLayout.class);
        blackListView = view;
        // The debouncing listener ignores a click that follows too closely on an earlier one,
        // across all such listeners, so a quick double tap acts once. doClick forwards to the
        // activity's single onClick, which dispatches by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_permission, "field 'mCheckPermission' and method 'onClick'");
        target.mCheckPermission = Utils.castView(view, R.id.check_permission, "field 'mCheckPermission'", RelativeLayout.class);
        checkPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_push, "field 'mMessagePush' and method 'onClick'");
        target.mMessagePush = Utils.castView(view, R.id.message_push, "field 'mMessagePush'", RelativeLayout.class);
        messagePushView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app, "field 'mShareApp' and method 'onClick'");
        target.mShareApp = Utils.castView(view, R.id.share_app, "field 'mShareApp'", RelativeLayout.class);
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_protocol, "field 'mUserProtocol' and method 'onClick'");
        target.mUserProtocol = Utils.castView(view, R.id.user_protocol, "field 'mUserProtocol'", RelativeLayout.class);
        userProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onClick'");
        target.mExit = Utils.castView(view, R.id.exit, "field 'mExit'", RelativeLayout.class);
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The permission label gets no listener, so no view is stored for it and nothing needs
        // detaching in unbind.
        target.mUserPermission = Utils.findRequiredViewAsType(source, R.id.user_permission_content, "field 'mUserPermission'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_info_customer, "field 'mUserInfoCustomer' and method 'onClick'");
        target.mUserInfoCustomer = Utils.castView(view, R.id.user_info_customer, "field 'mUserInfoCustomer'", RelativeLayout.class);
        userInfoCustomerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_safe, "field 'mUserInfoSafe' and method 'onClick'");
        target.mUserInfoSafe = Utils.castView(view, R.id.user_info_safe, "field 'mUserInfoSafe'", RelativeLayout.class);
        userInfoSafeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Read before super.unbind() so the target is still in hand for the field clearing below.
        T target = this.target;

        super.unbind();

        target.mBlackList = null;
        target.mCheckPermission = null;
        target.mMessagePush = null;
        target.mShareApp = null;
        target.mUserProtocol = null;
        target.mExit = null;
        target.mUserPermission = null;
        target.mUserInfoCustomer = null;
        target.mUserInfoSafe = null;

        // Removing each listener drops the anonymous class's hold on the activity, and nulling the
        // view fields leaves this binding holding no views.
        blackListView.setOnClickListener(null);
        blackListView = null;
        checkPermissionView.setOnClickListener(null);
        checkPermissionView = null;
        messagePushView.setOnClickListener(null);
        messagePushView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        userProtocolView.setOnClickListener(null);
        userProtocolView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        userInfoCustomerView.setOnClickListener(null);
        userInfoCustomerView = null;
        userInfoSafeView.setOnClickListener(null);
        userInfoSafeView = null;
    }
}
