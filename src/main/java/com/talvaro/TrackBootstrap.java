package com.talvaro;

import android.content.Context;

/** Starts counting the SDK's events (see EventCounter). */
public class TrackBootstrap {
    public static void start(Context context) {
        if (ConfigFlags.isTrackingEnabled()) {
            EventCounter.getInstance();
        }
    }
}
