/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.camera;

import com.talvaro.ezmapsdk.geometry.LatLng;

/** A camera; a part left unset (null target, NaN zoom or bearing) keeps the map's current one. */
public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double bearing;

    CameraPosition(LatLng target, double zoom, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    /** This position with its unset parts taken from base. */
    public CameraPosition over(CameraPosition base) {
        return new CameraPosition(target != null ? target : base.target,
                Double.isNaN(zoom) ? base.zoom : zoom, Double.isNaN(bearing) ? base.bearing : bearing);
    }

    public static final class Builder {
        private LatLng target;
        private double zoom = Double.NaN;
        private double bearing = Double.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing);
        }
    }
}
