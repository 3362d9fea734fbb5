/*
 * Each call looks up the preferences file by name through the SDK's application context, so
 * AppContextHolder must hold a context before any call. Reads go through getAll and an instance
 * check instead of the typed getters, so a mismatched type yields null instead of an exception.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.talvaro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the shared preferences file {@code name} of the SDK's context. A getter gives
 * null when the key is absent or holds another type.
 */
public class PreferenceStore {

    private static SharedPreferences prefs(String name) {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object read(String name, String key, Class<?> type) {
        Object value = prefs(name).getAll().get(key);
        // For example, a key written with setDouble holds a Float, so getFloat returns it and
        // getLong returns null.
        return type.isInstance(value) ? value : null;
    }

    public static Boolean getBoolean(String name, String key) {
        return (Boolean) read(name, key, Boolean.class);
    }

    public static boolean getBooleanDefault(String name, String key) {
        Boolean value = getBoolean(name, key);
        // An absent or non-boolean key reads as false.
        return value != null && value;
    }

    public static Float getFloat(String name, String key) {
        return (Float) read(name, key, Float.class);
    }

    public static Integer getInteger(String name, String key) {
        return (Integer) read(name, key, Integer.class);
    }

    public static Long getLong(String name, String key) {
        return (Long) read(name, key, Long.class);
    }

    public static String getString(String name, String key) {
        return (String) read(name, key, String.class);
    }

    /**
     * The primitive put methods unbox their argument, so a null value here and in setInteger,
     * setLong and setDouble throws a NullPointerException.
     */
    public static void setBoolean(String name, String key, Boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    /** Preferences hold no doubles: stored as a float, read back through getFloat. */
    public static void setDouble(String name, String key, Double value) {
        prefs(name).edit().putFloat(key, value.floatValue()).apply();
    }

    public static void setInteger(String name, String key, Integer value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static void setLong(String name, String key, Long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static void setString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static void clearValue(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }
}
