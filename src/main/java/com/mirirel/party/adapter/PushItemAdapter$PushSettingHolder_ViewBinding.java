/*
 * Connects a PushItemAdapter.PushSettingHolder to its layout. The constructor finds the name
 * TextView and the SwitchView by id in the item view and stores them on the holder, and unbind
 * sets both back to null.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.SwitchView;

public class PushItemAdapter$PushSettingHolder_ViewBinding<T extends PushItemAdapter.PushSettingHolder> implements Unbinder {

    protected T target;

    @UiThread
    public PushItemAdapter$PushSettingHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mPushItemName = Utils.findRequiredViewAsType(source, R.id.push_item_name, "field \'mPushItemName\'", TextView.class);
        target.mPushItemStatus = Utils.findRequiredViewAsType(source, R.id.push_item_status, "field \'mPushItemStatus\'", SwitchView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPushItemName = null;
        target.mPushItemStatus = null;

        this.target = null;
    }

}
