/*
 * Wraps a LocationUtils locator, caches the latest position, accuracy and status it reports, and
 * replays that cached reading to a second listener on resume. The constructor initializes the
 * locator, requests Bluetooth through the activity and starts it, in that order. pause, resume and
 * destroy then stop, restart or tear down the same locator.
 */
package com.talvaro;

import android.app.Activity;
import android.content.Context;

import com.galnotia.locationlib.LocationUtils;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.ble.PositionListener2;

public class LocationTracker implements PositionListener2 {
    public static final String appKey = "YOUR_APP_KEY";
    public static final String appSecret = "YOUR_APP_SECRET";
    public static final String appId = "YOUR_APP_ID";

    private final LocationUtils locator;
    private final PositionListener2 listener;
    private Position position = null;
    private float accuracy;
    private int status;
    private boolean paused;

    /**
     * The context must be an Activity, because it is cast for the Bluetooth request.
     */
    public LocationTracker(Context activity, String appKey, String appSecret, String recId, PositionListener2 listener) {
        locator = new LocationUtils(this, activity,
                appKey, recId);
        locator.init();
        locator.requestBle((Activity) activity);
        this.listener = listener;
        locator.start();
    }

    public void destroy() {
        if (null != locator) {
            locator.destory();
        }
    }

    public void pause() {
        if (null != locator) {
            locator.stop();
            paused = true;
        }
    }

    /**
     * Pushes the cached reading to the listener on every call, even when not paused. Before the
     * first update it sends a null position with zero accuracy and status.
     */
    public void resume() {
        if (paused) {
            paused = false;
            locator.restart();
        }
        listener.onPositionChange(position, accuracy, status);
    }

    @Override
    public void onPositionChange(Position position, float accuracy, int status) {
        this.position = position;
        this.accuracy = accuracy;
        this.status = status;
    }
}
