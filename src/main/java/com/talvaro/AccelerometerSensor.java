/*
 * Keeps one static SensorEventListener on the default accelerometer, together with the last
 * reading it delivered; every method synchronizes on the class. isSensorEnabled registers the
 * listener only on its first call, so the delay given then stays in effect until
 * resetAccelerometer unregisters the listener and clears the reading. getAccelerometerData turns
 * the latest three values into a JSON object with x, y and z.
 */
package com.talvaro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accelerometer readings for the web application: updates run between isSensorEnabled(delay) and
 * resetAccelerometer(); getAccelerometerData gives the last reading, or null before any.
 */
public class AccelerometerSensor {
    private static SensorEventListener listener;
    /**
     * A copy of the last event's values, indexed 0, 1 and 2 for x, y and z; null before any event
     * and after a reset.
     */
    private static float[] lastValues;

    private static SensorManager manager() {
        Context context = AppContextHolder.getContext();
        // Null until AppContextHolder has a context, and isSensorEnabled then returns false.
        return context != null ? (SensorManager) context.getSystemService(Context.SENSOR_SERVICE) : null;
    }

    /** Starts updates at the given sensor delay; false when the device has no accelerometer. */
    public static synchronized boolean isSensorEnabled(int delay) {
        SensorManager manager = manager();
        Sensor sensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor == null) {
            return false;
        }
        // A later call made while a listener exists returns true and ignores its new delay.
        if (listener == null) {
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    lastValues = event.values.clone();
                }

                @Override
                public void onAccuracyChanged(Sensor s, int accuracy) {
                }
            };
            // The caller receives the result of the registration.
            return manager.registerListener(listener, sensor, delay);
        }
        return true;
    }

    public static synchronized boolean isAccelerometerAvailable() {
        // True from the moment isSensorEnabled creates the listener until resetAccelerometer; this
        // does not mean a reading has arrived yet.
        return listener != null;
    }

    public static synchronized void resetAccelerometer() {
        SensorManager manager = manager();
        if (listener != null && manager != null) {
            manager.unregisterListener(listener);
        }
        // Cleared even when no manager is available, so the next isSensorEnabled registers again.
        listener = null;
        lastValues = null;
    }

    public static synchronized JSONObject getAccelerometerData() {
        if (lastValues == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("x", lastValues[0]);
            data.put("y", lastValues[1]);
            data.put("z", lastValues[2]);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
