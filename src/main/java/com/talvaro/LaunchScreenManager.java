/*
 * Shows a launch-screen ad through AdsBridge. initialize creates one shared LaunchCallback on its
 * first call. If AdsBridge is not yet initialized, it starts AdsBridge with that callback, whose
 * onReady then shows the launch placement; otherwise it shows a ready placement at once. The
 * initialized flag, set from outside, suppresses the automatic show in onReady, and launchShown
 * keeps onReady from showing the placement twice.
 */
package com.talvaro;

import android.app.Activity;

public final class LaunchScreenManager {
    public static final String LAUNCH_SCREEN = "unity-launch-screen";
    private static String GAME_ID = "YOUR_UNITY_GAME_ID";
    private static boolean initialized = false;
    private static boolean launchShown = false;
    /**
     * Created only on the first initialize call, so the activity and ShowListener from that call
     * serve every later readiness event.
     */
    private static ResultCallback listener;

    public enum AdAvailability {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    public enum AdError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    public enum ShowResult {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public interface ShowListener {
        void onShowResult(String placementId, ShowResult showResult);
    }

    static class LaunchCallback implements TrackingListener {
        private Activity activity;
        private ShowListener listener;

        @Override
        public void onLoaded(String placementId) {
        }

        @Override
        public void onClicked(String placementId) {
        }

        @Override
        public void onAvailabilityChanged(String placementId, AdAvailability oldAvailability, AdAvailability newAvailability) {
        }

        public LaunchCallback(Activity activity, ShowListener showListener) {
            this.activity = activity;
            this.listener = showListener;
        }

        @Override
        public void onError(AdError errorCode, String message) {
            // Errors are reported as ERROR with a null placement id, since onError receives no
            // placement id.
            this.listener.onShowResult(null, ShowResult.ERROR);
        }

        @Override
        public void onShowFinished(String placementId, ShowResult showResult) {
            this.listener.onShowResult(placementId, showResult);
        }

        @Override
        public void onReady(String placementId) {
            // Only the launch placement, matched case-insensitively, is shown, and only while
            // initialized is false and nothing has been shown yet; setting launchShown after the
            // show keeps later ready events from showing it again.
            if (!LaunchScreenManager.LAUNCH_SCREEN.equalsIgnoreCase(placementId) || LaunchScreenManager.initialized || LaunchScreenManager.launchShown) {
                return;
            }
            AdsBridge.show(this.activity, placementId);
            LaunchScreenManager.launchShown = true;
        }
    }

    public static void show(Activity activity) {
        initialize(activity, GAME_ID, (ShowListener) null);
    }

    public static void show(Activity activity, ShowListener showListener) {
        initialize(activity, GAME_ID, showListener);
    }

    public static void initialize(Activity activity, String gameId, ResultCallback resultCallback) {
        AdsBridge.initialize(activity, gameId, resultCallback, false, false);
    }

    public static void initialize(Activity activity, String gameId, ShowListener showListener) {
        // A null listener is replaced by a no-op, so LaunchCallback can call it without null
        // checks.
        if (showListener == null) {
            showListener = new ShowListener() {
                @Override
                public final void onShowResult(String placementId, ShowResult showResult) {
                }
            };
        }
        if (listener == null) {
            listener = new LaunchCallback(activity, showListener);
        }
        if (!AdsBridge.isInitialized()) {
            AdsBridge.initialize(activity, gameId, listener);
        } else if (AdsBridge.isReady(LAUNCH_SCREEN)) {
            AdsBridge.show(activity, LAUNCH_SCREEN);
        }
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
