/*
 * Exposes accelerometer queries as static bridge methods that read AccelerometerSensor and report
 * each result through the given BridgeCallback as a success or an error.
 */
package com.talvaro;

import org.json.JSONObject;

public class AccelerometerBridge {
    @BridgeMethod
    public static void getAccelerometerData(BridgeCallback callback) {
        JSONObject data = AccelerometerSensor.getAccelerometerData();
        if (data != null) {
            callback.success(data);
            return;
        }
        // A null reading is reported as ACCELEROMETER_DATA_NOT_AVAILABLE with an empty argument
        // array instead of as a success.
        callback.error(SensorStatus.ACCELEROMETER_DATA_NOT_AVAILABLE, new Object[0]);
    }

    @BridgeMethod
    public static void isSensorEnabled(Integer num, BridgeCallback callback) {
        // A null num throws NullPointerException on unboxing, before the callback is reached.
        callback.success(Boolean.valueOf(AccelerometerSensor.isSensorEnabled(num.intValue())));
    }

    @BridgeMethod
    public static void isAccelerometerAvailable(BridgeCallback callback) {
        callback.success(Boolean.valueOf(AccelerometerSensor.isAccelerometerAvailable()));
    }

    @BridgeMethod
    public static void resetAccelerometer(BridgeCallback callback) {
        AccelerometerSensor.resetAccelerometer();
        callback.success(new Object[0]);
    }
}
