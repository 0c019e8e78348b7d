/*
 * Drives a map, a list of places and a send button. The first location fix from LocationManager,
 * or a place returned by SearchLocationActivity, becomes the first row of a fresh list. A
 * background Geocoder lookup then appends up to 10 nearby addresses, and tapping a row moves the
 * single check and the map marker. The MapView gets the activity's lifecycle calls passed on in
 * onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.mirirel.party.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.log.XLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mirirel.party.R;
import com.mirirel.party.adapter.NearbyListAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.event.IMyLocationChangedListener;
import com.mirirel.party.model.MapNearbyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place to send in a chat: the own position or a searched place, with the places around
 * it. Returns RESULT_OK with the String extras "thumb" (map picture URL), "lat", "lng", "poi"
 * (place name) and "detail" (address).
 */
public class LocationActivity extends BaseActivity implements IMyLocationChangedListener {

    /**
     * This request code is what lets onActivityResult pick out the search screen's answer.
     */
    private static final int REQUEST_SEARCH = 2012;

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.location_nearby_list)
    ListView mNearbyList;
    @BindView(R.id.location_search)
    TextView mLocationSearch;

    private AMap mAMap;
    /**
     * The single marker on the map; check removes it before adding the next one.
     */
    private Marker mMarker;
    /**
     * The rows of the list; the checked one is sent.
     */
    private List<MapNearbyInfo> places = new ArrayList<>();
    /**
     * showList replaces this adapter each time the list is rebuilt; check needs it to be set.
     */
    private NearbyListAdapter mAdapter;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "位置";
    }

    @Override
    public void initContainerView(Bundle bundle) {
        // The MapView must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(bundle);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // The header's right text acts as the send button.
        mHeaderView.setRightText("发送").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mNearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes places, the same list that showList handed to the adapter.
                check(places.get(position));
            }
        });
        // Fixes arrive through onMyLocationChanged until the listener is cleared.
        LocationManager.getInstance(context).setMyLocationChangedListener(this);
    }

    @OnClick(R.id.location_search)
    public void onClick(View view) {
        startActivityForResult(new Intent(this, SearchLocationActivity.class), REQUEST_SEARCH);
    }

    @Override
    public void onMyLocationChanged(final AMapLocation location) {
        XLog.d("LocationActivity", "onLocationChanged");
        // The list and map are views, so they are changed on the UI thread whatever thread
        // delivered the fix.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    // A null fix only shows a toast and leaves the listener set, so a later fix
                    // can still fill the list.
                    getvDelegate().toastShort(getString(R.string.rc_location_fail));
                    return;
                }
                // Only the first fix fills the list, so a later one does not undo the user's pick.
                LocationManager.getInstance(context).setMyLocationChangedListener(null);
                // When the fix has no place name, its address is used as the row's name.
                String name = TextUtils.isEmpty(location.getPoiName()) ? location.getAddress() : location.getPoiName();
                showPlaces(new MapNearbyInfo(name, location.getAddress(), location.getLatitude(), location.getLongitude()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            // Clearing the listener first keeps a late first fix from replacing the searched
            // place.
            LocationManager.getInstance(context).setMyLocationChangedListener(null);
            // The search screen sends lat and lng as text, so they are parsed back to doubles
            // here.
            showPlaces(new MapNearbyInfo(data.getStringExtra("poi"), data.getStringExtra("detail"),
                    Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lng"))));
        }
    }

    /**
     * Lists the place first and checked, then looks up the addresses around it off the main
     * thread and adds them below.
     */
    private void showPlaces(final MapNearbyInfo place) {
        // A new list object rather than a cleared one, so the background lookup can tell from the
        // first row whether its list is still the current one.
        places = new ArrayList<>();
        places.add(place);
        showList();
        // check calls mAdapter, which showList has just set.
        check(place);
        new Thread() {
            @Override
            public void run() {
                final List<MapNearbyInfo> nearby = new ArrayList<>();
                try {
                    List<Address> addresses = new Geocoder(LocationActivity.this, Locale.CHINA)
                            .getFromLocation(place.getLatitude(), place.getLongitude(), 10);
                    for (Address address : addresses) {
                        nearby.add(new MapNearbyInfo(address.getFeatureName(), address.getAddressLine(0),
                                address.getLatitude(), address.getLongitude()));
                    }
                } catch (Exception e) {
                    // A failed lookup leaves nearby empty, so the list keeps only the picked
                    // place.
                    XLog.e("LocationActivity#geocode#" + e.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer pick has replaced the list meanwhile.
                        if (isFinishing() || places.get(0) != place) {
                            return;
                        }
                        // check is not called again here, so the check stays on the place the user
                        // already picked.
                        places.addAll(nearby);
                        showList();
                    }
                });
            }
        }.start();
    }

    private void showList() {
        // Each rebuild gives a new adapter holding the current places.
        mAdapter = new NearbyListAdapter(this);
        mAdapter.addData(places);
        mNearbyList.setAdapter(mAdapter);
    }

    /**
     * Checks one row alone and puts the marker on it.
     */
    private void check(MapNearbyInfo place) {
        for (MapNearbyInfo info : places) {
            // Rows are compared by identity, so two rows with equal data can never both be
            // checked.
            info.setChecked(info == place);
        }
        mAdapter.notifyDataSetChanged();
        LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker)));
        // Zoom 17 centres closely on the picked place.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    private void send() {
        // check leaves at most one row checked, so the loop finds either that row or none.
        MapNearbyInfo checked = null;
        for (MapNearbyInfo info : places) {
            if (info.getChecked()) {
                checked = info;
            }
        }
        // No row is checked before the first fix or a search result, so sending then only asks the
        // user to wait.
        if (checked == null) {
            getvDelegate().toastShort("正在定位，请稍候");
            return;
        }
        String lat = String.valueOf(checked.getLatitude());
        String lng = String.valueOf(checked.getLongitude());
        Intent data = new Intent();
        // The thumb is an AMap static map picture URL built from lng then lat, with a marker on
        // the place.
        data.putExtra("thumb", "https://restapi.amap.com/v3/staticmap?zoom=16&size=360*200&markers=mid,,A:"
                + lng + "," + lat + "&location=" + lng + "," + lat);
        data.putExtra("lat", lat);
        data.putExtra("lng", lng);
        data.putExtra("poi", checked.getName());
        data.putExtra("detail", checked.getAddress());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the map is destroyed, so a late fix cannot reach this
        // screen.
        LocationManager.getInstance(context).setMyLocationChangedListener(null);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
