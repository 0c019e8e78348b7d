/*
 * Binds the icon and text views of a FemaleIconInfoView by id for ButterKnife.bind, failing if
 * either is missing or of another type. unbind nulls them, and a second unbind throws because
 * target is cleared after the first.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class FemaleIconInfoView_ViewBinding<T extends FemaleIconInfoView> implements Unbinder {
    protected T target;

    @UiThread
    public FemaleIconInfoView_ViewBinding(T target, View source) {
        this.target = target;

        target.mInfoIcon = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'mInfoIcon'", ImageView.class);
        target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInfoIcon = null;
        target.mInfoContent = null;

        this.target = null;
    }
}
