package com.talvaro;

/**
 * Holds one int value that callers read and replace.
 */
public interface ValueHolder {
    int getValue();

    void setValue(int value);

    /** The Settings.System key whose value this holder follows (see SettingsObserver). */
    String getKey();
}
