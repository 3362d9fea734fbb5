/*
 * Queues AR events as JSON text in a static list while tracking is enabled, and appends them to
 * insight_ar_track.log in the app's files directory when flush runs. init must come first: before
 * it, flush returns without writing and events only pile up in memory. Each line records the
 * session path and bridge flag that init last set, read at the time of the event.
 */
package com.talvaro;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The AR SDK's event log: events are kept while a session runs and flush() appends them, one JSON
 * object a line, to the session's track file.
 */
public final class ArTracker {
    private static final String TAG = "ArTracker";
    private static final List<String> pending = new ArrayList<>();
    private static boolean enabled = true;
    private static File trackFile;
    private static String sessionPath;
    private static boolean bridgeMode;

    private ArTracker() {
    }

    public static synchronized void setEnabled(boolean on) {
        enabled = on;
    }

    public static synchronized void init(Context context, String path, boolean bridge) {
        trackFile = new File(context.getApplicationContext().getFilesDir(), "insight_ar_track.log");
        sessionPath = path;
        bridgeMode = bridge;
    }

    public static void trackEvent(String cid, String action, String label) {
        trackEvent(cid, null, action, label, null, null);
    }

    public static synchronized void trackEvent(String cid, String sourceId, String action, String label,
                                               String category, Map params) {
        // Events sent while tracking is disabled are dropped, not queued for later.
        if (!enabled) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("time", System.currentTimeMillis());
            event.put("cid", cid);
            // org.json removes a key when put gets null, so the three-argument form writes no
            // sourceId or category key.
            event.put("sourceId", sourceId);
            event.put("action", action);
            event.put("label", label);
            event.put("category", category);
            event.put("path", sessionPath);
            event.put("bridge", bridgeMode);
            if (params != null) {
                event.put("params", new JSONObject(params));
            }
            pending.add(event.toString());
        } catch (Exception e) {
            Logger.w(TAG, "track " + action + " failed: " + e);
        }
    }

    public static synchronized void flush() {
        if (trackFile == null || pending.isEmpty()) {
            return;
        }
        // The writer opens in append mode, so the file grows across flushes.
        try (FileWriter w = new FileWriter(trackFile, true)) {
            for (String line : pending) {
                w.write(line);
                w.write('\n');
            }
            // The queue is cleared only after all lines are written; on an IOException it keeps
            // them for the next flush.
            pending.clear();
        } catch (IOException e) {
            Logger.w(TAG, "flush failed: " + e);
        }
    }
}
