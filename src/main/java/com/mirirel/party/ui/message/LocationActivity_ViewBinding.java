/*
 * Binds the location screen's map, list and search field after the base bindings. Clicks on the
 * search field are sent to the activity's onClick. The clicked view is kept so unbind can remove
 * its listener and let go of it.
 */
package com.mirirel.party.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class LocationActivity_ViewBinding<T extends LocationActivity> extends BaseActivity_ViewBinding<T> {
  private View viewLocationSearch;

  @UiThread
  public LocationActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mNearbyList = Utils.findRequiredViewAsType(source, R.id.location_nearby_list, "field 'mNearbyList'", ListView.class);
    // The search view is found once and used both as the field and as the click source.
    View view = Utils.findRequiredView(source, R.id.location_search, "field 'mLocationSearch' and method 'onClick'");
    target.mLocationSearch = Utils.castView(view, R.id.location_search, "field 'mLocationSearch'", TextView.class);
    viewLocationSearch = view;
    // DebouncingOnClickListener ignores further clicks until the one being handled is done, so one
    // quick double tap opens a single search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), which may clear this.target.
    T target = this.target;
    super.unbind();

    target.mMapView = null;
    target.mNearbyList = null;
    target.mLocationSearch = null;

    // The listener is removed so the view no longer refers back to the activity.
    viewLocationSearch.setOnClickListener(null);
    viewLocationSearch = null;
  }
}
