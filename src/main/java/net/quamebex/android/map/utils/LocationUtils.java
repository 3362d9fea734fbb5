/*
 * Computes the distance between two latitude/longitude points with the haversine formula on a
 * sphere of this radius, so it is a spherical rather than an ellipsoidal distance.
 */
package net.quamebex.android.map.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Distances between map points.
 */
public class LocationUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * The great-circle distance between the two points, in metres.
     */
    public static double getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Example: two points one degree of latitude apart give a of about 7.6e-5 and a distance
        // of about 111,319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
