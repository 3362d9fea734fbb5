package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.quamebex.android.mztapp.activity.MZTAuthorizeSDK;

/**
 * Facts of the host app, read through the context that MZTAuthorizeSDK.initMZTAuthorizeSDK keeps.
 */
public class SystemUtils {

    public static String getPackageName() {
        return MZTAuthorizeSDK.getApplicationContext().getPackageName();
    }

    /**
     * The host's versionCode, 0 when it can't be read.
     */
    public static int getVersionCode() {
        Context context = MZTAuthorizeSDK.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
