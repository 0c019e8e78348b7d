/*
 * Holds one place's name, address and coordinates, which the constructor sets and which are only
 * read afterwards, plus a checked flag, the only state that can change.
 */
package com.mirirel.party.model;

/**
 * A place near the picked map point, one row of NearbyListAdapter; checked marks the chosen row.
 */
public class MapNearbyInfo {

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Starts false because the constructor leaves it unset, so a row counts as chosen only after
     * setChecked(true).
     */
    private boolean checked;

    public MapNearbyInfo(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
