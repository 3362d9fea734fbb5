/*
 * Holds a picked place as plain fields with getters and setters; being Serializable, it can be put
 * into an Intent or Bundle extra.
 */
package com.bellelin.imm.data;


/**
 * A place picked for a location message: name, address and coordinates.
 */
public class BAAddressBean implements java.io.Serializable {
    /**
     * Name and address stay null until set.
     */
    private String name;
    private String address;
    /**
     * Coordinates are 0.0 until set.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
