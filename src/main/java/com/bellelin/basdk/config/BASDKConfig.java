/*
 * Process-wide singleton that holds the user's settings. Notice sound, vibration, earphone mode
 * and the blocked user and group sets go into a private SharedPreferences file once init has run.
 * The PC-online, offline-push and meeting flags live only in memory, so they reset when the
 * process restarts. Setters throw before init, while readers return fixed defaults instead.
 */
package com.bellelin.basdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's settings of the logged-in user (notice sound, vibration, earphone mode, blocked users
 * and groups) kept in preferences, and the states the server reports (PC online, offline push,
 * meeting service usable).
 */
public class BASDKConfig {

    private static final String SP = "basdk_config";
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static BASDKConfig instance;

    /**
     * Null until init runs. The readers check it directly so they can return defaults, and the
     * setters go through sp() so that they fail loudly.
     */
    private SharedPreferences sp;
    private boolean pcOnline;
    /**
     * Starts true and is never saved to preferences.
     */
    private boolean offlinePush = true;
    /**
     * Starts true and is never saved to preferences.
     */
    private boolean meetingOK = true;

    private BASDKConfig() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized BASDKConfig getInstance() {
        if (instance == null) {
            instance = new BASDKConfig();
        }
        return instance;
    }

    /**
     * Uses the application context so that the stored reference does not hold on to an Activity.
     * Calling it again replaces the preferences handle.
     */
    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    /**
     * Used by every setter so that a write before init throws IllegalStateException and is not
     * silently lost.
     */
    private SharedPreferences sp() {
        if (sp == null) {
            throw new IllegalStateException("BASDKConfig not initialised");
        }
        return sp;
    }

    public void setSound(boolean open) {
        sp().edit().putBoolean("sound", open).apply();
    }

    public boolean soundOpen() {
        // Returns true both before init and when no value has been stored yet.
        return sp == null || sp.getBoolean("sound", true);
    }

    public void setVibrate(boolean open) {
        sp().edit().putBoolean("vibrate", open).apply();
    }

    public boolean vibrateOpen() {
        // Like soundOpen, this defaults to true when preferences are missing or the key is absent.
        return sp == null || sp.getBoolean("vibrate", true);
    }

    public void setEarphone(boolean open) {
        sp().edit().putBoolean("earphone", open).apply();
    }

    public boolean earphoneOpen() {
        // Unlike sound and vibration, this defaults to false: before init or when unset, earphone
        // mode is off.
        return sp != null && sp.getBoolean("earphone", false);
    }

    /**
     * The set returned by SharedPreferences must not be changed in place, so it is copied first.
     * For example, with stored {a} and add=false for "b", the copy stays {a} and is written back
     * unchanged. Adding a duplicate changes nothing, and a null id is added or removed like any
     * other element.
     */
    private void edit(String key, String id, boolean add) {
        Set<String> set = new HashSet<>(sp().getStringSet(key, new HashSet<>()));
        if (add) {
            set.add(id);
        } else {
            set.remove(id);
        }
        sp().edit().putStringSet(key, set).apply();
    }

    public void addBlackUser(String userID) {
        edit("blackUsers", userID, true);
    }

    public void removeBlackUser(String userID) {
        edit("blackUsers", userID, false);
    }

    public void addBlackGroup(String groupID) {
        edit("blackGroups", groupID, true);
    }

    public void removeBlackGroup(String groupID) {
        edit("blackGroups", groupID, false);
    }

    public boolean isBlackUser(String userID) {
        // Returns false before init, so no user counts as blocked until preferences are available.
        return sp != null && sp.getStringSet("blackUsers", new HashSet<>()).contains(userID);
    }

    public boolean isBlackGroup(String groupID) {
        // Returns false before init, the same as isBlackUser.
        return sp != null && sp.getStringSet("blackGroups", new HashSet<>()).contains(groupID);
    }

    /**
     * Kept in memory only and false at start.
     */
    public boolean isPcOnline() {
        return pcOnline;
    }

    public void setPcOnline(boolean pcOnline) {
        this.pcOnline = pcOnline;
    }

    public boolean isOfflinePush() {
        return offlinePush;
    }

    public void setOfflinePush(boolean offlinePush) {
        this.offlinePush = offlinePush;
    }

    public boolean isMeetingOK() {
        return meetingOK;
    }

    public void setMeetingOK(boolean meetingOK) {
        this.meetingOK = meetingOK;
    }
}
