package com.galnotia.locationlib;

import android.content.Context;

import com.galnotia.locationlib.ble.PositionListener2;

import unnamed.PositionCalculator;

/**
 * Indoor positioning on one map: the map's beacons come from the location service (setting
 * "galnotia.beacon.url"), the BLE scans go to the position maths, and each position to the
 * listener.
 */
public class LocationUtils extends LocationPresenter {

    /** the location service's beacon list; the setting "galnotia.beacon.url" points it elsewhere */
    static String beaconUrl() {
        return System.getProperty("galnotia.beacon.url", "https://location.example/api/beacons");
    }

    public LocationUtils(PositionListener2 listener, Context context, String token, String mapId) {
        this.listener2 = listener;
        this.helper = new LocationHelper(listener, beaconUrl(), mapId, token, context);
        this.mBleManager = new PositionCalculator(context, helper, scans -> {
            if (scanListener != null) {
                scanListener.onScan(scans);
            }
        });
    }
}
