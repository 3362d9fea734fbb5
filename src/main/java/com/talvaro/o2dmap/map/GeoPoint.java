package com.talvaro.o2dmap.map;

/**
 * A geographic point of the indoor map (latitude, longitude in degrees).
 */
public class GeoPoint {
    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }
}
