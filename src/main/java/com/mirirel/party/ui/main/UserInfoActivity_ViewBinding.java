/*
 * Binds the UserInfoActivity layout to the activity. It assigns the recycler view, the refresh
 * layout and four LinearLayouts to the target's fields, and makes each of those four layouts
 * forward its clicks to target.onClick. unbind undoes all of this by nulling the target fields and
 * detaching the listeners, so it must run after the constructor.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can still detach the listeners after the target fields have been cleared.
     */
    private View viewUserMessage;
    private View viewUserEvaluate;
    private View viewUserContact;
    private View viewUserAppointment;

    @UiThread
    public UserInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // putting the quoted description in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // Each of the four layouts is looked up once, stored on the target, and given a debounced
        // listener that forwards to the single target.onClick.
        view = Utils.findRequiredView(source, R.id.user_message, "field 'mUserMessage' and method 'onClick'");
        target.mUserMessage = Utils.castView(view, R.id.user_message, "field 'mUserMessage'", LinearLayout.class);
        viewUserMessage = view;
        // DebouncingOnClickListener ignores clicks that follow a handled click too quickly, so a
        // double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_evaluate, "field 'mUserEvaluate' and method 'onClick'");
        target.mUserEvaluate = Utils.castView(view, R.id.user_evaluate, "field 'mUserEvaluate'", LinearLayout.class);
        viewUserEvaluate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_contact, "field 'mUserContact' and method 'onClick'");
        target.mUserContact = Utils.castView(view, R.id.user_contact, "field 'mUserContact'", LinearLayout.class);
        viewUserContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_appointment, "field 'mUserAppointment' and method 'onClick'");
        target.mUserAppointment = Utils.castView(view, R.id.user_appointment, "field 'mUserAppointment'", LinearLayout.class);
        viewUserAppointment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        // The target is read into a local first so its fields can still be cleared after
        // super.unbind runs.
        T target = this.target;
        super.unbind();
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mUserMessage = null;
        target.mUserEvaluate = null;
        target.mUserContact = null;
        target.mUserAppointment = null;
        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the target.
        viewUserMessage.setOnClickListener(null);
        viewUserMessage = null;
        viewUserEvaluate.setOnClickListener(null);
        viewUserEvaluate = null;
        viewUserContact.setOnClickListener(null);
        viewUserContact = null;
        viewUserAppointment.setOnClickListener(null);
        viewUserAppointment = null;
    }
}
