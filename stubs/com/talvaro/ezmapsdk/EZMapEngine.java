package com.talvaro.ezmapsdk;

import android.content.Context;

/**
 * Stand-in for the map engine SDK's entry (com.talvaro.ezmapsdk, a renamed vector-map SDK, not
 * served): holds the app context and the map credentials the app gives.
 */
public final class EZMapEngine {
    private static EZMapEngine instance;

    private final Context context;
    private final String appId;
    private final String appSecret;

    private EZMapEngine(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static synchronized EZMapEngine getInstance(Context context, String appId, String appSecret) {
        if (instance == null) {
            instance = new EZMapEngine(context, appId, appSecret);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
