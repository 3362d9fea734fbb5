package com.talvaro;

/**
 * Download and unzip reports of landmark packages, sent through the SDK tracker. The server's
 * report config ("0" turns reporting off) is kept from the last config sync.
 */
public final class ReportUtils {
    private static volatile String reportConfig;

    private ReportUtils() {
    }

    public static void saveConfig(String config) {
        reportConfig = config;
    }

    static boolean isEnabled() {
        return !"0".equals(reportConfig);
    }

    public static void report(String landmarkId, String snapshotId, String action, String label) {
        if (!isEnabled()) {
            return;
        }
        ArTracker.trackEvent(landmarkId, action, label);
        Logger.debug("ReportUtils", action + " " + landmarkId + "/" + snapshotId);
    }
}
