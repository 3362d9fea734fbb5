/*
 * Holds process-wide settings and flags in static fields. init records whether the app was built
 * debuggable, and the VPN-running flag is read and written under the class lock so threads see the
 * latest value.
 */
package cn.com.torrirex.fisecvpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class GlobalData {
    private static Boolean apkDebugChecked = false;
    private static Boolean apkDebugable = false;
    public static int connectTimeout = 5;
    public static int heartbeatInterval = 8;
    public static int retryCount = 5;
    private static Boolean vpnRunning = false;

    private static boolean ready = false;

    public static synchronized Boolean getVpnRunning() {
        Boolean running;
        synchronized (GlobalData.class) {
            running = vpnRunning;
        }
        return running;
    }

    public static void init(Context ctx) {
        // Needs a Context, so it can only run once the app has one; until then apkDebugable keeps
        // its false default.
        apkDebugable = isApkDebuggable(ctx);
        apkDebugChecked = true;
        Log.i("GLobalData", "isApkDebugable: " + apkDebugable);
    }

    public static synchronized void setVpnRunning(boolean vpnRunning) {
        synchronized (GlobalData.class) {
            GlobalData.vpnRunning = vpnRunning;
        }
    }

    private static Boolean isApkDebuggable(Context context) {
        Boolean result = Boolean.valueOf(false);
        try {
            // FLAG_DEBUGGABLE is set when the app is marked debuggable; any exception while
            // reading the flags falls back to false rather than failing init.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return Boolean.valueOf(true);
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public static boolean isReady() {
        return ready;
    }
}
