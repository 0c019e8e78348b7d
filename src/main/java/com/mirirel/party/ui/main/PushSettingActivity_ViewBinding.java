/*
 * Binds the push_setting RecyclerView into the activity's mPushSetting field on creation, and
 * clears that field again on unbind after the base binding has unbound.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class PushSettingActivity_ViewBinding<T extends PushSettingActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public PushSettingActivity_ViewBinding(T target, View source) {
        super(target, source);
        // Butterknife throws here if the layout has no push_setting view of type RecyclerView.
        target.mPushSetting = Utils.findRequiredViewAsType(source, R.id.push_setting, "field 'mPushSetting'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.mPushSetting = null;
    }
}
