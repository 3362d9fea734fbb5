package com.bellelin.basdk.databases;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sync IDs the SDK keeps per server, user and kind of data (the point from which the server
 * sends changes).
 */
public class BASyncIDDB {

    private static BASyncIDDB instance;
    private SharedPreferences sp;

    private BASyncIDDB() {
    }

    public static synchronized BASyncIDDB getInstance() {
        if (instance == null) {
            instance = new BASyncIDDB();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("basdk_syncid", Context.MODE_PRIVATE);
    }

    public void updateSyncIDByType(String ssid, String userID, int type, String syncID) {
        sp.edit().putString(ssid + "_" + userID + "_" + type, syncID).apply();
    }

    public String getSyncIDByType(String ssid, String userID, int type) {
        return sp.getString(ssid + "_" + userID + "_" + type, "0");
    }
}
