package com.talvaro;

/** Reads the stored debug flag into ConfigFlags. */
public class ConfigBootstrap {
    public static final String PREFS = "talvaro_sdk";

    public static void start() {
        if (AppContextHolder.getContext() != null) {
            ConfigFlags.setDebugEnabled(PreferenceStore.getBooleanDefault(PREFS, "debug"));
        }
    }
}
