/*
 * Checks and subscribes to the device's GPS and network location providers. isLocationEnabled is a
 * stateless check. register keeps the LocationManager and listener in fields, so each later call
 * first removes the listener it stored before adding a new one. Updates are delivered on the main
 * looper.
 */
package com.talvaro;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location source of the AR SDK; tells whether the device's location service is switched on.
 */
public class LocationProvider {

    private LocationManager locationManager;
    private LocationListener locationListener;

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough. A device with no location service gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Receives the locations a registered provider delivers (see OrientationSensor). */
    public interface LocationCallback {
        void onLocationChanged(Location location, OrientationSensor.OrientationData orientationData);

        void getLastKnownLocation(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Hands callback the last known location of each enabled provider, then every new one.
     * Without the location permission nothing is delivered.
     */
    public void register(Context context, final LocationCallback callback) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        // Dropping the stored listener keeps repeated register calls on this instance from
        // stacking subscriptions that would deliver duplicate updates.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // This listener supplies no orientation data, so the second argument is always
                // null.
                callback.onLocationChanged(location, null);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                callback.onStatusChanged(provider, status, extras);
            }
        };
        locationManager = lm;
        locationListener = listener;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (last != null) {
                        callback.getLastKnownLocation(last);
                    }
                    // Asks for updates at most every 1000 ms with no minimum distance. They are
                    // delivered on the main thread, whatever thread called register.
                    lm.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the loop. If the GPS request throws, the network provider
            // is never registered either, but the listener stays stored for the next removal.
            Logger.info("LocationProvider", "no location permission: " + e.getMessage());
        }
    }
}
