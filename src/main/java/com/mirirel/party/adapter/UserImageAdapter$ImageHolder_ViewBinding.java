/*
 * Binds the photo holder's single image field to the view with id user_image in an item layout,
 * and clears that field again on unbind; unbind must follow construction and may run only once.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class UserImageAdapter$ImageHolder_ViewBinding<T extends UserImageAdapter.ImageHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserImageAdapter$ImageHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserImage = null;

    this.target = null;
  }
}
