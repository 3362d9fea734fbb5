// Stand-in for NetEase's analytics collector (com.netease.datacollector), which no registry
// serves. Plain: a tracker per world name, enabled for an app; events are kept in memory until
// upload, which hands them to nobody (there is no analytics back end here) and empties the queue.
package com.netease.datacollector;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTracker {
    private static final Map<String, DataTracker> TRACKERS = new HashMap<>();

    private final String appId;
    private final String version;
    private final List<String> pending = new ArrayList<>();

    private DataTracker(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public static synchronized void enableTracker(Context context, String appId, String version, String name,
                                                  boolean debug, boolean realtime) {
        if (!TRACKERS.containsKey(name)) {
            TRACKERS.put(name, new DataTracker(appId, version));
        }
    }

    /** The tracker enabled under this name, or null. */
    public static synchronized DataTracker getInstance(String name) {
        return TRACKERS.get(name);
    }

    public synchronized void trackEvent(String eventId, int count, String label, String value,
                                        Map<String, String> attributes) {
        pending.add(appId + "/" + version + " " + eventId + " " + label + " " + value + " " + attributes);
    }

    public synchronized void upload() {
        pending.clear();
    }
}
