package com.galnotia.locationlib.ble;

import com.galnotia.locationlib.bean.Position;

/**
 * Each computed position with the heading; status 0 is a fix, 1 no fix from this scan, 4 nothing
 * heard or no beacons loaded, 5 the beacon list could not be loaded.
 */
public interface PositionListener2 {
    void onPositionChange(Position position, float heading, int status);
}
