/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The user-location layer; its default engine is the platform's last known GPS fix. */
public class LocationComponent {
    private final Context context;
    private LocationComponentActivationOptions options;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;

    public LocationComponent(Context context) {
        this.context = context;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.options = options;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (options == null) {
            throw new IllegalStateException("LocationComponent has not been activated");
        }
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public Location getLastKnownLocation() {
        if (options == null || !enabled || !options.useDefaultLocationEngine) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
