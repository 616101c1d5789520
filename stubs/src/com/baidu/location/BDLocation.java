// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a fix resolved to a city,
// an address, a building and the places near it.
package com.baidu.location;

import java.util.List;

/**
 * Holds one fix, built by LocationClient and only read through getters; the Baidu SDK's class,
 * unlike this stub, has a public constructor and setters.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String buildingName;
    private final Address address;
    private final List<Poi> poiList;

    BDLocation(int locType, double latitude, double longitude, String city, String cityCode,
               String buildingName, Address address, List<Poi> poiList) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.buildingName = buildingName;
        this.address = address;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public Address getAddress() {
        return address;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
