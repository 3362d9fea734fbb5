/*
 * Callback contract for app-level lifecycle events, each given a Context; some events have
 * overloads taking a fromCache flag, and visibility and network changes pass a boolean state.
 */
package com.talvaro;

import android.content.Context;

public interface AppLifecycleListener {

    void onCreate(Context ctx);

    void onVisibilityChanged(Context ctx, boolean visible);

    void onStart(Context ctx);

    void onNetworkChanged(Context ctx, boolean connected);

    void onResume(Context ctx);

    void onStop(Context ctx);

    void onCreate(Context ctx, boolean fromCache);

    void onStart(Context ctx, boolean fromCache);

    void onPause(Context ctx);

    void onDestroy(Context ctx);
}
