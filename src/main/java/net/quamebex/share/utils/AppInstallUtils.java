/*
 * Checks whether an app is installed by asking the PackageManager for its package info; a
 * NameNotFoundException means it is absent. Only one package name is checked here.
 */
package net.quamebex.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps that share and pay go through are installed.
 */
public class AppInstallUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
