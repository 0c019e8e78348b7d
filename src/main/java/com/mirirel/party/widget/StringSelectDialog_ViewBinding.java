/*
 * ButterKnife binding for StringSelectDialog's five view fields. The constructor looks up each id
 * in source and casts it to the declared type; findRequiredViewAsType raises an error naming the
 * field when a view is missing. unbind nulls the fields and the stored target, so a second unbind
 * call throws IllegalStateException.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class StringSelectDialog_ViewBinding<T extends StringSelectDialog> implements Unbinder {
    protected T target;

    @UiThread
    public StringSelectDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mSelectTitle = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'mSelectTitle'", TextView.class);
        target.mSelectBack = Utils.findRequiredViewAsType(source, R.id.select_back, "field 'mSelectBack'", TextView.class);
        target.mSelectConfirm = Utils.findRequiredViewAsType(source, R.id.select_confirm, "field 'mSelectConfirm'", TextView.class);
        target.mCityContent = Utils.findRequiredViewAsType(source, R.id.city_content, "field 'mCityContent'", RecyclerView.class);
        target.mCitySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'mCitySelect'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSelectTitle = null;
        target.mSelectBack = null;
        target.mSelectConfirm = null;
        target.mCityContent = null;
        target.mCitySelect = null;

        // Clearing target is what makes the null check above reject a repeated unbind.
        this.target = null;
    }
}
