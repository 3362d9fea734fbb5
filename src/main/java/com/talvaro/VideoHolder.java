package com.talvaro;

/** The video view currently shown (see VideoPanel). */
public class VideoHolder {
    private static ArVideoView current;

    public static ArVideoView get() {
        return current;
    }

    public static void set(ArVideoView view) {
        current = view;
    }
}
