/*
 * Each bridge entry point writes its arguments into StateRegistry (the session id, one keyed state
 * entry, or the active key) and then reports success with an empty argument array.
 */
package com.talvaro;

/**
 * Action entry points for session and state registry operations.
 */
public class ActionHandlers {

    @BridgeMethod
    public static void removeKey(String value, BridgeCallback callback) {
        StateRegistry.setSessionId(value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void removeEntry(String key, String value, BridgeCallback callback) {
        StateRegistry.putState(key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void clearAll(String value, BridgeCallback callback) {
        StateRegistry.setActiveKey(value);
        callback.success(new Object[0]);
    }
}
