/*
 * Connects the six view fields of an AttendInfoHolder to child views of the row and releases them
 * later. The constructor looks each view up by id in the source view and assigns it to the target.
 * unbind nulls all six fields and the target, so a binding can be cleared only once.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class AttendBroadcastAdapter$AttendInfoHolder_ViewBinding<T extends AttendBroadcastAdapter.AttendInfoHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AttendBroadcastAdapter$AttendInfoHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mUserInfoIcon = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'mUserInfoIcon'", ImageView.class);
        target.mUserInfoIconBg = Utils.findRequiredViewAsType(source, R.id.user_info_icon_bg, "field 'mUserInfoIconBg'", ImageView.class);
        // The name view must be an EmojiconTextView, or the lookup fails with an exception naming
        // this field.
        target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", EmojiconTextView.class);
        target.mUserDetailInfo = Utils.findRequiredViewAsType(source, R.id.user_detail_info, "field 'mUserDetailInfo'", TextView.class);
        target.mApplyImage = Utils.findRequiredViewAsType(source, R.id.apply_image, "field 'mApplyImage'", ImageView.class);
        target.mApplyInfoTime = Utils.findRequiredViewAsType(source, R.id.apply_info_time, "field 'mApplyInfoTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserInfoIcon = null;
        target.mUserInfoIconBg = null;
        target.mUserInfoName = null;
        target.mUserDetailInfo = null;
        target.mApplyImage = null;
        target.mApplyInfoTime = null;

        // Clearing the reference releases the holder and marks this binding as cleared.
        this.target = null;
    }
}
