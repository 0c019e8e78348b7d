package com.mirirel.party.event;

import com.amap.api.location.AMapLocation;

/**
 * Told of each new location fix by LocationManager.
 */
public interface IMyLocationChangedListener {
    void onMyLocationChanged(AMapLocation location);
}
