/*
 * Connects the crop activity's clip view to its layout on top of the base activity bindings, and
 * clears that field again on unbind.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.clip.ClipImageLayout;

public class CropSelectImageActivity_ViewBinding<T extends CropSelectImageActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public CropSelectImageActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the layout has no view with this id or if that view is not a ClipImageLayout.
    target.mPhotoCropView = Utils.findRequiredViewAsType(source, R.id.photo_crop_view, "field 'mPhotoCropView'", ClipImageLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mPhotoCropView = null;
  }
}
