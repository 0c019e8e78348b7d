/*
 * Fills and clears the two view fields of a PublishBroadcastImageAdapter.BroadcastImageHolder. The
 * constructor looks each view up by id inside the item view and stores it on the holder. unbind
 * nulls both fields and drops the holder reference.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.ScaleImageView;

public class PublishBroadcastImageAdapter$BroadcastImageHolder_ViewBinding<T extends PublishBroadcastImageAdapter.BroadcastImageHolder> implements Unbinder {

    protected T target;

    @UiThread
    public PublishBroadcastImageAdapter$BroadcastImageHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is of another
        // type; the quoted field name only labels that error.
        target.mBroadcastImage = Utils.findRequiredViewAsType(source, R.id.broadcast_image, "field \'mBroadcastImage\'", ScaleImageView.class);
        target.mBroadcastImageDelete = Utils.findRequiredViewAsType(source, R.id.broadcast_image_delete, "field \'mBroadcastImageDelete\'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBroadcastImage = null;
        target.mBroadcastImageDelete = null;

        this.target = null;
    }

}
