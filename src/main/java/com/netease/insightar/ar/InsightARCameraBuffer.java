/*
 * Holds one camera frame as an RGBA ByteBuffer with its timestamp; reset drops the buffer
 * reference and zeroes the time.
 */
package com.netease.insightar.ar;

import java.nio.ByteBuffer;

public class InsightARCameraBuffer {
    private ByteBuffer rgbaData;
    private double timeStamp;

    public void reset() {
        rgbaData = null;
        timeStamp = 0;
    }

    @Override
    public String toString() {
        return "rgba: " + rgbaData;
    }
}
