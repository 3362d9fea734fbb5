/*
 * Wraps the system LocationManager behind one process-wide instance. It reports whether GPS or
 * network location is switched on, and picks the newest last-known fix among the enabled
 * providers. It also turns a fix into the latitude/longitude map that AMapUtils extends with an
 * address.
 */
package net.quamebex.scpapp.gps_location;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The system location service: provider switch and the last known fix.
 */
public class GPSUtils {
    private static GPSUtils instance;
    private final LocationManager locationManager;

    private GPSUtils(Application application) {
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtils getInstance(Application application) {
        if (instance == null) {
            instance = new GPSUtils(application);
        }
        return instance;
    }

    /**
     * GPS或网络定位是否打开
     */
    public boolean isLocationProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 最近一次定位（最新的一个），没有权限或没有定位时为null
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location best = null;
        // getProviders(true) lists only enabled providers; a provider that throws
        // SecurityException for lack of permission is skipped without ending the search.
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            // The newest fix wins by time: fixes at 1000 and 3000 ms give the 3000 one, and an
            // equal time keeps the fix found first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * latitude / longitude of the location; empty when there is none.
     */
    public static Map<String, Object> buildLocationResultMap(Location location) {
        Map<String, Object> map = new HashMap<>();
        // A null location yields an empty map, not null, so callers can still add keys to it.
        if (location != null) {
            map.put("latitude", location.getLatitude());
            map.put("longitude", location.getLongitude());
        }
        return map;
    }
}
