/*
 * Bridge entry points that pass a store name and key to PreferenceStore and answer through the
 * callback. Getters send the value to success, or call error with COULDNT_GET_VALUE and the name
 * and key when the store returns null. Setters and clearValue report success with an empty array
 * whatever the store does. getBooleanDefault is the only getter that cannot take the error path.
 */
package com.talvaro;

/**
 * Typed bridge wrappers around preference store accessors.
 */
public class TypedStoreBridge {

    @BridgeMethod
    public static void getBoolean(String name, String key, BridgeCallback callback) {
        // Only null is treated as a missing value; any non-null result, including false, goes to
        // success.
        Boolean value = PreferenceStore.getBoolean(name, key);
        if(null != value) {
            callback.success(value);
        } else {
            callback.error(ErrorType.COULDNT_GET_VALUE, new Object[]{name, key});
        }

    }

    @BridgeMethod
    public static void setBoolean(String name, String key, Boolean value, BridgeCallback callback) {
        // The value is passed on as received, null included, and success is reported afterwards.
        PreferenceStore.setBoolean(name, key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void setDouble(String name, String key, Double value, BridgeCallback callback) {
        PreferenceStore.setDouble(name, key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void setInteger(String name, String key, Integer value, BridgeCallback callback) {
        PreferenceStore.setInteger(name, key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void setLong(String name, String key, Long value, BridgeCallback callback) {
        PreferenceStore.setLong(name, key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void setString(String name, String key, String value, BridgeCallback callback) {
        PreferenceStore.setString(name, key, value);
        callback.success(new Object[0]);
    }

    @BridgeMethod
    public static void getFloat(String name, String key, BridgeCallback callback) {
        Float value = PreferenceStore.getFloat(name, key);
        if(null != value) {
            callback.success(value);
        } else {
            // The name and key are echoed as error arguments so the receiver can tell which lookup
            // failed.
            callback.error(ErrorType.COULDNT_GET_VALUE, new Object[]{name, key});
        }

    }

    @BridgeMethod
    public static void getInteger(String name, String key, BridgeCallback callback) {
        Integer integer = PreferenceStore.getInteger(name, key);
        if(null != integer) {
            callback.success(integer);
        } else {
            callback.error(ErrorType.COULDNT_GET_VALUE, new Object[]{name, key});
        }

    }

    @BridgeMethod
    public static void getLong(String name, String key, BridgeCallback callback) {
        Long value = PreferenceStore.getLong(name, key);
        if(null != value) {
            callback.success(value);
        } else {
            callback.error(ErrorType.COULDNT_GET_VALUE, new Object[]{name, key});
        }

    }

    @BridgeMethod
    public static void getString(String name, String key, BridgeCallback callback) {
        String string = PreferenceStore.getString(name, key);
        if(null != string) {
            callback.success(string);
        } else {
            callback.error(ErrorType.COULDNT_GET_VALUE, new Object[]{name, key});
        }

    }

    @BridgeMethod
    public static void getBooleanDefault(String name, String key, BridgeCallback callback) {
        // Wraps the store's result in a Boolean and sends it straight to success with no null
        // check, unlike getBoolean.
        Boolean value = Boolean.valueOf(PreferenceStore.getBooleanDefault(name, key));
        callback.success(value);
    }

    @BridgeMethod
    public static void clearValue(String name, String key, BridgeCallback callback) {
        // Success follows immediately; nothing here confirms that a value existed under the key.
        PreferenceStore.clearValue(name, key);
        callback.success(new Object[0]);
    }
}
