/*
 * Wraps one private SharedPreferences file named insight_ar_sdk_prefs. Each read takes a default,
 * and each put stores a single key through its own editor.
 */
package com.talvaro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The AR SDK's settings file (ArSdkConfig's keys).
 */
public class ArSdkPreferences {
    static final String FILE_NAME = "insight_ar_sdk_prefs";

    private final SharedPreferences prefs;

    public ArSdkPreferences(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key) {
        // Returns null when the key was never stored; getStringOrDefault lets the caller choose
        // the fallback instead.
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes the file in the background. A
        // read right after sees the new value, but a crash just after may lose it.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
