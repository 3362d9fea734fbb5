/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.camera;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
