/*
 * Holds one search hit's name, address and coordinates, all set by the constructor and exposed
 * only through getters, so a row cannot change once it is made.
 */
package com.mirirel.party.model;

/**
 * A place found by a location search, one row of SearchListAdapter.
 */
public class SearchLocationInfo {

    private String name;
    private String address;
    /**
     * Kept exactly as given, with no range check.
     */
    private double latitude;
    private double longitude;

    public SearchLocationInfo(String name, String address, double latitude, double longitude) {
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
}
