/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.camera;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }
}
