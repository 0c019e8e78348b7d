/*
 * Connects a NearbyListAdapter row holder to its name text, address text and check mark image, and
 * disconnects it on unbind. Every lookup is required, so a layout missing one of the ids fails at
 * construction. unbind nulls the three fields and the target, and a second call throws
 * IllegalStateException.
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

public class NearbyListAdapter$NearbyViewHolder_ViewBinding<T extends NearbyListAdapter.NearbyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NearbyListAdapter$NearbyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvNearbyName = Utils.findRequiredViewAsType(source, R.id.rc_nearby_name, "field 'tvNearbyName'", TextView.class);
    target.tvNearbyAddress = Utils.findRequiredViewAsType(source, R.id.rc_nearby_address, "field 'tvNearbyAddress'", TextView.class);
    // The check mark is cast to ImageView, matching the holder's field type.
    target.ivNearbyChecked = Utils.findRequiredViewAsType(source, R.id.rc_nearby_checked, "field 'ivNearbyChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNearbyName = null;
    target.tvNearbyAddress = null;
    target.ivNearbyChecked = null;

    this.target = null;
  }
}
