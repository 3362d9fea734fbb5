/*
 * Reports SDK version data that is fixed in code and host app details read from the
 * PackageManager, and toggles local logging.
 */
package com.mivabex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.LocalSettingsUtils;

public class MRSDK {
    public static final String TAG = "MRSDK";

    public static String getVersionName() {
        return "3.2.0.2826";
    }

    public static int getVersionCode() {
        return 2826;
    }

    /**
     * A null context, or any Throwable from the package lookup, yields null.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = context.getApplicationInfo();
                return String.valueOf(packageManager.getApplicationLabel(appInfo));
            } catch (Throwable e) {
                LogUtil.exception("MRSDK", e);
                return null;
            }
        }
    }

    /**
     * Requires a non-null context. It returns 0 when the package name is not found.
     */
    public static int getAppVersionCode(Context context) {
        int code = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.exception("MRSDK", e);
        }
        return code;
    }

    /**
     * The major version is parsed from the version name. "3.2.0.2826" split on a literal dot gives
     * "3", which is digits only, so the result is 3.
     */
    public static int getMajorVersion() {
        String[] parts = null;
        // Fallback used when the first part is empty or not all digits.
        String major = "3";
        if (!TextUtils.isEmpty("3.2.0.2826")) {
            // The dot is escaped because split takes a regular expression.
            parts = "3.2.0.2826".split("\\.");
            if (parts.length > 0 && !TextUtils.isEmpty(parts[0]) && TextUtils.isDigitsOnly(parts[0])) {
                major = parts[0];
            }
        }
        return Integer.valueOf(major);
    }

    public static void setLocalLog(Context context, boolean enable) {
        // Persisting the flag is delegated to LocalSettingsUtils.
        LocalSettingsUtils.saveLocalLog(context, enable);
    }

}
