/*
 * Wraps a context and reads its own package's PackageInfo from the PackageManager again on each
 * getter call. An unknown package becomes null there and then the getters' defaults.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the app that holds the given context ("" and 0 when unreadable).
 */
public class PackageHelper {
    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flag 0 asks for no extra sections, since only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getLocalVersionName() {
        PackageInfo info = getPackageInfo();
        // A package that has no versionName also yields an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getLocalVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
