package com.talvaro;

import com.talvaro.ezmapsdk.geometry.LatLng;

import java.util.List;

/**
 * Utility class for geo.
 */
public class GeoUtils {


    private GeoUtils() {

    }

    static double getCentralAngle(com.talvaro.ezmapsdk.geometry.LatLng from, com.talvaro.ezmapsdk.geometry.LatLng to) {
        return getCentralAngle(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()),
                Math.toRadians(to.getLatitude()), Math.toRadians(to.getLongitude()));
    }

    /**
     * Returns the central angle in radians between two points on a sphere.
     *
     * @param latitudeRadians1  The first point's latitude in radians.
     * @param longitudeRadians1 The first point's longitude in radians.
     * @param latitudeRadians2  The second point's latitude in radians.
     * @param longitudeRadians2 The second point's longitude in radians.
     * @return The central angle in radians.
     */
    private static double getCentralAngle(double latitudeRadians1, double longitudeRadians1,
                                          double latitudeRadians2, double longitudeRadians2) {
        return MathUtils.toCentralAngle(MathUtils.haversineValue(latitudeRadians1,
                latitudeRadians2, longitudeRadians1 - longitudeRadians2));
    }

    /**
     * Returns the area of a closed path on Earth.
     *
     * @param path A closed path.
     * @return The path's area in square meters.
     */
    public static double getArea(List<com.talvaro.ezmapsdk.geometry.LatLng> path) {
        return Math.abs(getSignedArea(path));
    }

    /**
     * Returns the signed area of a closed path on Earth. The sign of the area may be used to
     * determine the orientation of the path. "inside" is the surface that does not contain the
     * South Pole.
     *
     * @param path A closed path.
     * @return The loop's area in square meters.
     */
    public static double getSignedArea(List<com.talvaro.ezmapsdk.geometry.LatLng> path) {
        return computeRingArea(path, 6371009);
    }

    /**
     * Returns the signed area of a closed path on a sphere of given radius.
     * The computed area uses the same units as the radius squared.
     */
    static double computeRingArea(List<com.talvaro.ezmapsdk.geometry.LatLng> path, double radius) {
        if (path.size() < 3) {
            return 0;
        }
        double total = 0;
        com.talvaro.ezmapsdk.geometry.LatLng prevPoint = path.get(path.size() - 1);
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prevPoint.getLatitude())) / 2);
        double prevLng = Math.toRadians(prevPoint.getLongitude());
        // For each edge, accumulate the signed area of the triangle formed by the North Pole
        // and that edge ("polar triangle").
        for (com.talvaro.ezmapsdk.geometry.LatLng point : path) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.getLatitude())) / 2);
            double lng = Math.toRadians(point.getLongitude());
            total += centralAngleFromRadians(tanLat, lng, prevTanLat, prevLng);
            prevTanLat = tanLat;
            prevLng = lng;
        }
        return total * (radius * radius);
    }

    /**
     * Returns the spherical distance between two LatLngs in meters.
     *
     * @param from From Point
     * @param to   To Point
     * @return The distance in meters.
     */
    public static double getDistance(com.talvaro.ezmapsdk.geometry.LatLng from, com.talvaro.ezmapsdk.geometry.LatLng to) {
        return getCentralAngle(from, to) * 6371009;
    }

    /**
     * Returns the length of a path on Earth in meters.
     *
     * @param path A path.
     * @return The path's length in meters.
     */
    public static double getPathLength(List<com.talvaro.ezmapsdk.geometry.LatLng> path) {
        if (path.size() < 2) {
            return 0;
        }
        double perimeter = 0;
        com.talvaro.ezmapsdk.geometry.LatLng previous = null;
        for (com.talvaro.ezmapsdk.geometry.LatLng point : path) {
            if (previous == null) {
                previous = point;
                continue;
            }

            perimeter += getCentralAngle(Math.toRadians(previous.getLatitude()),
                    Math.toRadians(previous.getLongitude()),
                    Math.toRadians(point.getLatitude()), Math.toRadians(point.getLongitude()));
            previous = point;
        }
        return perimeter * 6371009;
    }


    /**
     * Returns the signed area, on the unit sphere, of the triangle formed by the North Pole and
     * an edge, given the tangents of half the colatitudes and the longitudes in radians of the
     * edge's end points.
     */
    private static double centralAngleFromRadians(double tanLat, double lng, double prevTanLat, double prevLng) {
        double deltaLng = lng - prevLng;
        double sinDeltaLng = Math.sin(deltaLng);
        double tanLat1Times_tanLat2 = prevTanLat * tanLat;
        return 2 * Math.atan2(tanLat1Times_tanLat2 * sinDeltaLng,
                1 + tanLat1Times_tanLat2 * Math.cos(deltaLng));
    }

    /**
     * Returns the point at origin + distance along the heading, given as a bearing,
     * specified in decimal degrees. Negative values supported. Specified with respect to true north.
     *
     * @param origin   origin point
     * @param distance distance in meters
     * @param heading  heading in decimal degrees
     * @return destination point
     */
    public static com.talvaro.ezmapsdk.geometry.LatLng getDestination(com.talvaro.ezmapsdk.geometry.LatLng origin, double distance, double heading) {
        double distanceRadians = distance / 6371009;
        double headingRadians = Math.toRadians(heading);

        double fromLat = Math.toRadians(origin.getLatitude());
        double fromLng = Math.toRadians(origin.getLongitude());

        double cosDistance = Math.cos(distanceRadians);
        double sinDistance = Math.sin(distanceRadians);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);

        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(headingRadians);
        double dLng = Math.atan2(
                sinDistance * cosFromLat * Math.sin(headingRadians),
                cosDistance - sinFromLat * sinLat);

        return new com.talvaro.ezmapsdk.geometry.LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    // Spherical interpolation. If the points are very close together, it uses linear
    // interpolation instead.

    /**
     * Returns the LatLng which lies a given fraction of the way between the
     * origin LatLng and the destination LatLng.
     *
     * @param from     the LatLng from which to start.
     * @param to       the LatLng toward which to travel.
     * @param fraction the fraction of the distance to travel.
     * @return the interpolated LatLng.
     */
    public static com.talvaro.ezmapsdk.geometry.LatLng interpolate(com.talvaro.ezmapsdk.geometry.LatLng from, com.talvaro.ezmapsdk.geometry.LatLng to, double fraction) {
        double fromLat = Math.toRadians(from.getLatitude());
        double fromLng = Math.toRadians(from.getLongitude());
        double toLat = Math.toRadians(to.getLatitude());
        double toLng = Math.toRadians(to.getLongitude());
        double cosFromLat = Math.cos(fromLat);
        double cosToLat = Math.cos(toLat);

        // Computes Spherical interpolation coefficients.
        double angle = getCentralAngle(from, to);
        double sinAngle = Math.sin(angle);
        if (sinAngle < 1E-6) {
            return new com.talvaro.ezmapsdk.geometry.LatLng(
                    from.getLatitude() + fraction * (to.getLatitude() - from.getLatitude()),
                    from.getLongitude() + fraction * (to.getLongitude() - from.getLongitude()));
        }
        double a = Math.sin((1 - fraction) * angle) / sinAngle;
        double b = Math.sin(fraction * angle) / sinAngle;

        // Converts from polar to vector and interpolate.
        double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
        double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
        double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

        // Converts interpolated vector back to polar.
        double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
        double lng = Math.atan2(y, x);
        return new com.talvaro.ezmapsdk.geometry.LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }

    /**
     * Returns the point from which travelling the given distance along the given heading
     * (in degrees clockwise from north) ends at the given point, or null if there is none.
     *
     * @param to       the destination point
     * @param distance distance in meters
     * @param heading  heading in decimal degrees
     */
    public static LatLng findIntersection(LatLng to, double distance, double heading) {
        double headingRadians = Math.toRadians(heading);
        double distanceRadians = distance / 6371009;

        double cosDistance = Math.cos(distanceRadians);
        double n1 = Math.sin(distanceRadians) * Math.cos(headingRadians);
        double n2 = Math.sin(distanceRadians) * Math.sin(headingRadians);
        double sinToLat = Math.sin(Math.toRadians(to.getLatitude()));

        double cosDistanceSquare = cosDistance * cosDistance;
        double n1Square = n1 * n1;

        // 判断方程的解
        double discriminant = n1Square * cosDistanceSquare + cosDistanceSquare * cosDistanceSquare
                - cosDistanceSquare * sinToLat * sinToLat;
        if (discriminant < 0) {
            return null;
        }
        double n1SinToLat = n1 * sinToLat;
        double numerator = n1SinToLat + Math.sqrt(discriminant);
        double denominator = cosDistanceSquare + n1Square;
        double b = numerator / denominator;
        double a = (sinToLat - n1 * b) / cosDistance;
        double fromLatRadians = Math.atan2(a, b);
        if (fromLatRadians < -Math.PI / 2 || fromLatRadians > Math.PI / 2) {
            fromLatRadians = Math.atan2(a, (n1SinToLat - Math.sqrt(discriminant)) / denominator);
        }
        if (!(fromLatRadians < -Math.PI / 2) && !(fromLatRadians > Math.PI / 2)) {
            double fromLngRadians = Math.toRadians(to.getLongitude())
                    - Math.atan2(n2, cosDistance * Math.cos(fromLatRadians) - n1 * Math.sin(fromLatRadians));
            return new LatLng(Math.toDegrees(fromLatRadians), Math.toDegrees(fromLngRadians));
        }
        return null;
    }

    public static double getBearing(com.talvaro.ezmapsdk.geometry.LatLng from, com.talvaro.ezmapsdk.geometry.LatLng to) {
        double fromLat = Math.toRadians(from.getLatitude());
        double fromLng = Math.toRadians(from.getLongitude());
        double toLat = Math.toRadians(to.getLatitude());
        double toLng = Math.toRadians(to.getLongitude());

        double dlng = toLng - fromLng;
        double heading = Math.atan2(Math.sin(dlng) * Math.cos(toLat), Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dlng));

        return MathUtils.wrap(Math.toDegrees(heading), -180, 180);
    }
}
