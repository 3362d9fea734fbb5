/*
 * Reads the installed app's versionCode as a string and stores or reads it in the cache under
 * "app_version", so a caller can compare the running version with the saved one.
 */
package net.quamebex.glznqzd.manager;

import android.app.Activity;

import net.melvono.base.utils.CacheUtils;

public class OneScreenManager {

    //获取版本号
    public static String getAppVersion(Activity activity) {
        String appVersion = "";
        try {
            // The numeric versionCode becomes a string by concatenation with "". If the package
            // lookup throws, the exception is swallowed and the method returns an empty string.
            appVersion = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode
                    + "";
            if (appVersion == null || appVersion.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }

        return appVersion;
    }

    //保存版本号
    public static void saveAppVersion(Activity activity, String appVersion) {
        CacheUtils.getInstance(activity).putString("app_version", appVersion);
    }

    /**
     * 获取保存的版本号
     *
     * @param activity
     * @return
     */
    public static String getSaveAppVersion(Activity activity) {
        // Returns whatever the cache holds for "app_version", which is only filled by
        // saveAppVersion.
        return CacheUtils.getInstance(activity).getString("app_version");
    }

}
