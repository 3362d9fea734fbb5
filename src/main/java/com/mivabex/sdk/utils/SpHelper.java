/*
 * Reads and writes booleans and ints in one private preferences file, through a single lazily made
 * instance that all callers share. Writes are applied asynchronously, and reads fall back to the
 * caller's default when a key is absent.
 */
package com.mivabex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings (night mode, brightness, colours, counters), kept in one preferences file.
 */
public class SpHelper {
    private static final String PREFS = "mivabex_reader_settings";
    private static SpHelper helper;
    private final SharedPreferences prefs;

    private SpHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each create an instance. Only the first call's
     * context is used; later contexts are ignored.
     */
    public static synchronized SpHelper getHelper(Context context) {
        if (helper == null) {
            helper = new SpHelper(context);
        }
        return helper;
    }

    public boolean readBooleanFromPreference(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void writeBooleanToPreference(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int readIntFromFromPreference(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void writeIntToPreference(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
