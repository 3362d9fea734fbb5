/*
 * Holds the process-wide context in a static field and derives facts about the app from it: the
 * package name as the app id, the build type as the channel, a fixed platform name and a
 * foreground flag. setContext must run first; until then getContext and getAppId return null and
 * isForeground returns false.
 */
package com.talvaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application context the SDK works in, and what it tells the web application about the app.
 */
public class AppContextHolder {
    private static Context context;
    private static int startedActivities = 0;

    /** Keeps the application context and counts started activities to tell foreground from background. */
    public static void setContext(Context ctx) {
        // Prefers the application context, so a passed-in Activity is not kept alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                // The count is activities started minus activities stopped; two starts and one
                // stop leave 1, so the app counts as being in the foreground.
                public void onActivityStarted(Activity a) { startedActivities++; }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { startedActivities--; }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return context != null ? context.getPackageName() : null;
    }

    public static String getChannel() {
        return AppBuildConfig.BUILD_TYPE;
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * Only starts and stops that happen after setContext registered the callbacks are counted.
     */
    public static boolean isForeground() {
        return startedActivities > 0;
    }
}
