/*
 * Binds ServerMsgActivity's FrameLayout container by id on construction, after the base binding
 * has run, and clears it on unbind.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class ServerMsgActivity_ViewBinding<T extends ServerMsgActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ServerMsgActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mFragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Target is kept in a local before super.unbind, so the field can still be nulled
        // afterwards.
        T target = this.target;
        super.unbind();

        target.mFragment = null;
    }
}
