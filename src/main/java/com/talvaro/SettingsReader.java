package com.talvaro;

import android.content.Context;
import android.provider.Settings;

public class SettingsReader {
    /** The Settings.System int under key; -1 when absent or not an int. */
    public static int read(String key) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return -1;
        }
        return Settings.System.getInt(context.getContentResolver(), key, -1);
    }
}
