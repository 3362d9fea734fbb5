package com.talvaro;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location source of the AR SDK; tells whether the device's location service is switched on.
 */
public class LocationProvider {

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
