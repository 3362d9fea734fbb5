package com.talvaro;

import android.app.Activity;

/**
 * Stand-in for the ad service SDK's facade (initialize, readiness, show), which can't be had here.
 * It serves no ads: initialize registers the listener with ObserverRegistry so that the events
 * the web application relays (EventDispatcher) reach it; a placement is ready when StateRegistry
 * says so; show tells the listeners that the placement was skipped, since nothing is shown.
 */
public class AdsBridge {
    private static boolean initialized = false;

    public static void initialize(Activity activity, String gameId, ResultCallback listener) {
        initialize(activity, gameId, listener, false, false);
    }

    public static void initialize(Activity activity, String gameId, ResultCallback listener,
                                  boolean testMode, boolean perPlacementLoad) {
        AppContextHolder.setContext(activity);
        ObserverRegistry.addObserver(listener);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && StateRegistry.isReady(placementId);
    }

    public static void show(Activity activity, String placementId) {
        for (Object listener : ObserverRegistry.getObservers().toArray()) {
            ((ResultCallback) listener).onSecondResult(placementId, LaunchScreenManager.ShowResult.SKIPPED);
        }
    }
}
