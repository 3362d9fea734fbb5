/*
 * Provides one shared DataCache that reads and writes typed values in a private SharedPreferences
 * file named after the app's package. getInstance must be called with a Context before any
 * DataCache method, because every one of those methods goes through the static sp that getInstance
 * sets.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.melvono.base.utils.AppUtils;

public class CacheUtils {
    /**
     * Both fields are volatile and are set together under the class lock, so the double-checked
     * test in getInstance sees either null or fully set values.
     */
    private static volatile DataCache dataCache = null;
    private static volatile SharedPreferences sp = null;

    public static DataCache getInstance(Context context) {
        if (dataCache == null || sp == null) {
            synchronized (CacheUtils.class) {
                if (dataCache == null || sp == null) {
                    // Uses the application context, so the preferences are not tied to the
                    // caller's activity.
                    context = context.getApplicationContext();
                    sp = context.getSharedPreferences(AppUtils.getPackageName(context), Context.MODE_PRIVATE);
                    dataCache = new DataCache();
                }
            }
        }
        return dataCache;
    }

    public static class DataCache {
        private DataCache() {
        }

        public void putString(String key, String value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // commit writes synchronously and blocks until the value is on disk, and every put
            // method does the same.
            editor.commit();
        }

        public String getString(String key) {
            // Missing keys return defaults: an empty string here, and false, 0, 0.0f and 0 in the
            // other getters. Reading a key stored under another type throws ClassCastException.
            return sp.getString(key, "");
        }

        public void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }

        public boolean getBoolean(String key) {
            return sp.getBoolean(key, false);
        }

        public void putInt(String key, int value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }

        public int getInt(String key) {
            return sp.getInt(key, 0);
        }

        public void putFloat(String key, float value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat(key, value);
            editor.commit();
        }

        public float getFloat(String key) {
            return sp.getFloat(key, 0.0f);
        }

        public void putLong(String key, long value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }

        public long getLong(String key) {
            return sp.getLong(key, 0);
        }
    }
}
