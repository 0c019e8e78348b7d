/*
 * Butter Knife binding for RedPacketPhotoActivity. After the base binding runs, it looks up the
 * required view gv_photos_ar as a RecyclerView and stores it in the activity's grid field.
 */
package com.mirirel.party.ui.photo;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class RedPacketPhotoActivity_ViewBinding<T extends RedPacketPhotoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public RedPacketPhotoActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mGvPhotosAr = Utils.findRequiredViewAsType(source, R.id.gv_photos_ar, "field 'mGvPhotosAr'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Cleared after the base unbind, so the activity no longer references the grid view.
    target.mGvPhotosAr = null;
  }
}
