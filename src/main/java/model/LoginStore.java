/*
 * Stores a single LoginParams as Base64 text of its parcelled bytes in private preferences; save
 * overwrites it and load rebuilds it.
 */
package model;

import android.content.Context;
import android.util.Base64;

import login.ParcelUtils;
import params.LoginParams;

/**
 * Keeps the last successful login so that a reconnect can log in again.
 */
public class LoginStore {
    private static final String PREFS = "LoginStore";
    private static final String KEY = "loginParams";

    public static LoginParams load(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (saved == null) {
            // Null when no login has been saved yet.
            return null;
        }
        return ParcelUtils.createFromBytes(Base64.decode(saved, Base64.NO_WRAP), LoginParams.CREATOR);
    }

    public static void save(Context context, LoginParams params) {
        String value = Base64.encodeToString(ParcelUtils.toBytes(params), Base64.NO_WRAP);
        // commit writes synchronously, so the value is stored before save returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, value).commit();
    }
}
