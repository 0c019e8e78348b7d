/*
 * Binds the image and checkbox views of a RedPacketPhotoAdapter.RedPacketPhotoHolder by id from
 * the item view; unbind nulls both fields and then the holder reference.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class RedPacketPhotoAdapter$RedPacketPhotoHolder_ViewBinding<T extends RedPacketPhotoAdapter.RedPacketPhotoHolder> implements Unbinder {

    protected T target;

    @UiThread
    public RedPacketPhotoAdapter$RedPacketPhotoHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups throw when the id is missing or the view has the wrong type, so the
        // constructor never leaves a field null.
        target.mIvPhotoLpsi = Utils.findRequiredViewAsType(source, R.id.iv_photo_lpsi, "field \'mIvPhotoLpsi\'", ImageView.class);
        target.mCbPhotoLpsi = Utils.findRequiredViewAsType(source, R.id.cb_photo_lpsi, "field \'mCbPhotoLpsi\'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvPhotoLpsi = null;
        target.mCbPhotoLpsi = null;

        this.target = null;
    }

}
