/*
 * Process-wide event tracker that wraps the DataTracker instance named by worldName. init stores
 * the context and user id, picks the world name and enables the underlying tracker. The public
 * track methods all funnel into track, which stamps each event with user, time, product, version,
 * bundle and session fields before forwarding it; upload flushes the same instance. Both
 * trackingEnabled and uploadEnabled must be true for anything to reach DataTracker.
 */
package com.talvaro;

import android.content.Context;

import com.netease.datacollector.DataTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class InsightTracker {

    private static final String TRACK_TAG = "InsightTrack";

    private static String worldName = "InsightWorld";

    private Context context;
    private String uid;
    private int sessionId = 0;

    private boolean trackingEnabled = true;
    private boolean uploadEnabled = true;

    /**
     * The singleton is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static InsightTracker getInstance() {
        synchronized (InsightTracker.class) {
            if (instance == null) {
                instance = new InsightTracker();
            }

            return instance;
        }
    }

    private static volatile InsightTracker instance;

    private InsightTracker() {
    }

    public void init(Context ctx, String userId, boolean isUnity) {
        this.context = ctx;
        this.uid = userId;
        // worldName is static and is only ever switched to the Unity name, so a later init with
        // false does not restore the default.
        if (isUnity) {
            worldName = "InsightWorldUnity";
        }
        // When either flag is off, the context and uid are still stored but enableTracker is not
        // called.
        if (!trackingEnabled || !uploadEnabled) {
            return;
        }

        String pkgName = ctx.getPackageName();
        DataTracker.enableTracker(ctx,
            pkgName, "1.9.1", worldName,
            false, false);
    }

    private void track(String pdtId,
                       String eventId,
                       String label,
                       String strVal,
                       Map<String, String> attrs) {
        if (!trackingEnabled || !uploadEnabled) {
            return;
        }

        // The session id is drawn once per instance from 0 to 999999; because 0 means unset, a
        // draw of 0 is redrawn on the next call.
        if (sessionId == 0) {
            sessionId = new Random().nextInt(1000000);
        }
        DataTracker tracker = DataTracker.getInstance(worldName);
        if (tracker == null) {
            return;
        }

        Map<String, String> extras = attrs;

        // A caller-supplied map is filled in place, so the keys below overwrite any entries the
        // caller set with the same names.
        if (extras == null) {
            extras = new HashMap<>();
        }

        // context comes from init, so track needs init to have run first or this call throws
        // NullPointerException.
        String packageName = context.getPackageName();

        extras.put("Uid", uid);
        extras.put("optime", String.valueOf(System.currentTimeMillis()));
        extras.put("productID", pdtId != null ? pdtId : "");
        extras.put("versionID", "1.9.1");
        extras.put("bundleID", packageName);

        extras.put("session", String.valueOf(sessionId));

        Logger.info(TRACK_TAG, "track: productId: " + pdtId + " eventId: " + eventId);

        tracker.trackEvent(eventId, 0, label, strVal, extras);
    }

    public void trackEvent(String pdtId, String eventId) {
        track(pdtId, eventId, null, null, null);
    }

    public void trackEventWithLabel(String pdtId, String eventId, String label) {
        track(pdtId, eventId, label, null, null);
    }

    public void trackEventWithParams(String pdtId, String eventId, String strValue,
                                     String label, Map<String, String> params) {
        track(pdtId, eventId, label, strValue, params);
    }

    /**
     * Turning tracking back on does not call enableTracker; only init does that.
     */
    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public void upload() {
        if (!trackingEnabled || !uploadEnabled) {
            return;
        }
        Logger.info("InsightTrack", "upload");
        DataTracker tracker = DataTracker.getInstance(worldName);
        if (tracker == null) {
            return;
        }
        tracker.upload();
    }
}
