/*
 * Connects the selector's photo grid to its layout on top of the base activity bindings, and
 * clears the field again on unbind.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class PhotoSelectorActivity_ViewBinding<T extends PhotoSelectorActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PhotoSelectorActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the layout has no GridView with this id.
    target.gvPhotos = Utils.findRequiredViewAsType(source, R.id.gv_photos_ar, "field 'gvPhotos'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.gvPhotos = null;
  }
}
