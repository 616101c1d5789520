package com.prirebex.address.model;

import com.baidu.mapapi.model.LatLng;

/**
 * A place found by a POI search or a reverse geocode, shown in the address lists. It stays in
 * its activity (LatLng is not Serializable).
 */
public class AddressModel {

    private String Name;
    private String Address;
    private String City;
    /**
     * Null until setLatLng is called.
     */
    private LatLng LatLng;
    /**
     * Drives the mark in AddressListAdapter, which shows every row whose flag is set. Showing one
     * mark at a time needs the others cleared.
     */
    private boolean checked;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public LatLng getLatLng() {
        return LatLng;
    }

    public void setLatLng(LatLng LatLng) {
        this.LatLng = LatLng;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
