package com.talvaro;

/**
 * The switch the web application turns on or off through ToggleBridge.
 */
public class FeatureSwitch {
    private static boolean enabled = false;

    public static void setEnabled(Boolean value) {
        enabled = value != null && value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
