/*
 * Keeps process-wide static state: a session id, a map from keys to AdAvailability values, and one
 * active key. An absent key, a null map or a null active key all yield NOT_AVAILABLE. isReady and
 * isActiveReady test for READY. reset clears the map and the active key but keeps the session id.
 */
package com.talvaro;

import java.util.HashMap;

public class StateRegistry {

    private static String sessionId = null;

    private static HashMap states = null;

    private static String activeKey = null;

    private static LaunchScreenManager.AdAvailability findState(String key) {
        // Falls back to NOT_AVAILABLE both before any putState and after reset.
        return states != null && states.containsKey(key)
                ? (LaunchScreenManager.AdAvailability)states.get(key) : LaunchScreenManager.AdAvailability.NOT_AVAILABLE;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void putState(String key, String adAvailabilityStr) {
        if (states == null) {
            states = new HashMap();
        }
        // valueOf needs an exact constant name: "READY" stores READY, an unknown name throws
        // IllegalArgumentException, and null throws NullPointerException.
        states.put(key, LaunchScreenManager.AdAvailability.valueOf(adAvailabilityStr));

    }

    public static LaunchScreenManager.AdAvailability getState(String key) {
        return findState(key);
    }

    public static String getActiveKey() {
        return activeKey;
    }

    public static LaunchScreenManager.AdAvailability getActiveState() {
        // The active key does not have to exist in the map; a missing entry still gives
        // NOT_AVAILABLE.
        return activeKey == null ? LaunchScreenManager.AdAvailability.NOT_AVAILABLE : getState(activeKey);
    }

    public static boolean isReady(String key) {
        return getState(key) == LaunchScreenManager.AdAvailability.READY;
    }

    public static void setSessionId(String sid) {
        sessionId = sid;
    }

    public static boolean isActiveReady() {
        return getActiveState() == LaunchScreenManager.AdAvailability.READY;
    }

    public static void reset() {
        states = null;
        activeKey = null;
    }

    public static void setActiveKey(String key) {
        activeKey = key;
    }
}
