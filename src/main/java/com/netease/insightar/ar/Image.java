package com.netease.insightar.ar;

/**
 * A camera frame handed out by the AR engine (getCurrentVideoImageNative) and sent with a
 * localization request; close() releases its pixels.
 */
public class Image {
    public int width;
    public int height;
    public int format;
    public byte[] data;
    public double timestamp;

    public void close() {
        data = null;
        width = 0;
        height = 0;
    }
}
