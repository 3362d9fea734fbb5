package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in an installed app market.
 */
public class AppMarketUtils {

    /**
     * True when a market took the request; false when none is installed (the caller then
     * downloads the package itself).
     */
    public static boolean gotoMarketApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
