/*
 * Holds one chosen address, with its contact name, phone, building and map coordinates, as plain
 * fields. Instances travel by Java serialization.
 */
package com.prirebex.homepage.model;

import java.io.Serializable;

/**
 * A sender or receiver address chosen by the user, passed between screens in Bundles.
 */
public class AddressChooseModel implements Serializable {

    /**
     * A fixed value, so a serialized instance stays readable as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String Address;
    private String DetailAddress;
    private String Building;
    private String Name;
    private String Tel;
    /**
     * The coordinates are primitives, so an address whose location was never set reads back as
     * 0.0, not null.
     */
    private double Latitude;
    private double Longitude;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setDetailAddress(String DetailAddress) {
        this.DetailAddress = DetailAddress;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String Building) {
        this.Building = Building;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }
}
