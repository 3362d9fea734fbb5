package com.netease.insightar.engine;

import com.netease.insightar.input.IMUInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AR engine's native side of the motion sensor feed, which can't run here: it
 * counts the samples and keeps the last sensor error. Registered in robolectric.properties.
 */
@Implements(IMUInterface.class)
public class ShadowIMUInterface {
    public static int samples;
    public static boolean started;
    public static int lastError;

    @Implementation
    protected void onIMUDataNative(int sensorId, double[] data, double timeStamp) {
        samples++;
    }

    @Implementation
    protected void onSensorStartedNative() {
        started = true;
    }

    @Implementation
    protected void onSensorErrorNative(int err) {
        lastError = err;
    }
}
