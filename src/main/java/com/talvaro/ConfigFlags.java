/*
 * Keeps the SDK's process-wide switches in static fields with plain getters and setters.
 * debugEnabled, initialized, sdkEnabled and logDir have setters. logEnabled, logLevel,
 * trackingEnabled, crashReportEnabled and immediateFlush have none, so they keep the values set
 * here.
 */
package com.talvaro;

/**
 * Process-wide switches of the SDK that the web application reads and sets.
 */
public class ConfigFlags {
    private static boolean debugEnabled = false;
    private static boolean initialized = false;
    private static boolean sdkEnabled = false;
    private static boolean logEnabled = true;
    private static int logLevel = 4;
    private static String logDir = null;
    /**
     * Fixed once, when the class is first loaded, so it marks the first use of ConfigFlags rather
     * than any later SDK start.
     */
    private static final long sessionStartTime = System.currentTimeMillis();
    private static boolean trackingEnabled = true;
    private static boolean crashReportEnabled = false;
    private static boolean immediateFlush = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void setSdkEnabled(boolean enabled) {
        sdkEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public static boolean isImmediateFlush() {
        return immediateFlush;
    }
}
