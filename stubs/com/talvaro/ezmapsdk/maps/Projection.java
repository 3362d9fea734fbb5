/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.maps;

import android.graphics.PointF;

import com.talvaro.ezmapsdk.geometry.LatLng;

/** Web-Mercator projection of the map's camera onto its view (512-pixel tiles, no tilt). */
public final class Projection {
    private final EZMap map;

    Projection(EZMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng latLng) {
        double scale = 512 * Math.pow(2, map.getCameraPosition().zoom);
        LatLng center = map.getCameraPosition().target;
        double dx = (x(latLng) - x(center)) * scale;
        double dy = (y(latLng) - y(center)) * scale;
        double bearing = Math.toRadians(map.getCameraPosition().bearing);
        double rx = dx * Math.cos(bearing) + dy * Math.sin(bearing);
        double ry = -dx * Math.sin(bearing) + dy * Math.cos(bearing);
        return new PointF((float) (map.view.getWidth() / 2.0 + rx), (float) (map.view.getHeight() / 2.0 + ry));
    }

    private static double x(LatLng p) {
        return (p.getLongitude() + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.getLatitude()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
