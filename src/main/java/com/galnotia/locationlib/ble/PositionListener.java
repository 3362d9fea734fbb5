/*
 * Callback for each computed Position and its int status, with no heading.
 */
package com.galnotia.locationlib.ble;

import com.galnotia.locationlib.bean.Position;

/** positions without heading */
public interface PositionListener {
    void onPositionChange(Position position, int status);
}
