package com.talvaro;

/**
 * Spherical helpers for GeoUtils: the haversine of angles in radians and wrapping into a range.
 */
class MathUtils {

    private MathUtils() {
    }

    /** Haversine of x: sin²(x/2). */
    static double hav(double x) {
        double sin = Math.sin(x * 0.5);
        return sin * sin;
    }

    /** Haversine of the central angle between (lat1, lng) and (lat2, lng + dLng), in radians. */
    static double haversineValue(double lat1, double lat2, double dLng) {
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    /** The central angle whose haversine is h. */
    static double toCentralAngle(double h) {
        return 2 * Math.asin(Math.sqrt(h));
    }

    /** Wraps n into [min, max). */
    static double wrap(double n, double min, double max) {
        if (n >= min && n < max) {
            return n;
        }
        double range = max - min;
        return ((n - min) % range + range) % range + min;
    }
}
