package com.galnotia.locationlib.ble;

/** the device's heading, degrees from north */
public interface DirectionListener {
    void onDirectionChange(float heading);
}
