/*
 * Sensor condition: accelerometer data is not available.
 */
package com.talvaro;

public enum SensorStatus {
    ACCELEROMETER_DATA_NOT_AVAILABLE
}
