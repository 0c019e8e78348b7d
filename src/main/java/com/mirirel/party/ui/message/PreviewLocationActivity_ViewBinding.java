/*
 * Binds PreviewLocationActivity's annotated fields to views inside the given source view and
 * routes clicks on position_navi, my_location and back to its onClick. The constructor looks each
 * view up as required, casts it to the field's type and keeps the three clickable views in fields,
 * so that unbind can detach their listeners after nulling every bound field.
 */
package com.mirirel.party.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class PreviewLocationActivity_ViewBinding<T extends PreviewLocationActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View viewPositionNavi;

  private View viewMyLocation;

  private View viewBack;

  @UiThread
  public PreviewLocationActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // A required lookup throws when the id is missing or the view has a different type, so a
    // layout mismatch fails right at binding.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.position_navi, "field 'mPositionNavi' and method 'onClick'");
    target.mPositionNavi = Utils.castView(view, R.id.position_navi, "field 'mPositionNavi'", ImageView.class);
    viewPositionNavi = view;
    // The debouncing listener drops a click that follows another before it is reset, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPositionName = Utils.findRequiredViewAsType(source, R.id.position_name, "field 'mPositionName'", TextView.class);
    target.mPositionDes = Utils.findRequiredViewAsType(source, R.id.position_des, "field 'mPositionDes'", TextView.class);
    target.mPositionInfoLayout = Utils.findRequiredViewAsType(source, R.id.position_info_layout, "field 'mPositionInfoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.my_location, "field 'mMyLocation' and method 'onClick'");
    target.mMyLocation = Utils.castView(view, R.id.my_location, "field 'mMyLocation'", ImageView.class);
    viewMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind, so it stays usable for clearing fields
    // whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.mMapView = null;
    target.mPositionNavi = null;
    target.mPositionName = null;
    target.mPositionDes = null;
    target.mPositionInfoLayout = null;
    target.mMyLocation = null;
    target.mBack = null;

    // Detaching each listener drops the anonymous classes' hold on the activity.
    viewPositionNavi.setOnClickListener(null);
    viewPositionNavi = null;
    viewMyLocation.setOnClickListener(null);
    viewMyLocation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
