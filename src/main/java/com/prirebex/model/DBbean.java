/*
 * Plain holder for one saved address: place text, building, contact name and phone, and
 * coordinates. Unlike the response beans it neither extends BaseBean nor implements Serializable.
 */
package com.prirebex.model;

/**
 * One row of the address history table (DbUtil). The longitude accessors keep the spelling
 * "Longtitude" that their callers use.
 */
public class DBbean {

    private String Address;
    private String Building;
    private String Name;
    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    private String Tel;
    /**
     * Primitive doubles default to 0.0, so a row whose coordinates were never set reads as the
     * point 0,0 rather than as missing.
     */
    private double Latitude;
    private double Longtitude;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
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

    public double getLongtitude() {
        return Longtitude;
    }

    public void setLongtitude(double Longtitude) {
        this.Longtitude = Longtitude;
    }
}
