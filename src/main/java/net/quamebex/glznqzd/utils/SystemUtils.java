/*
 * Static helpers that read device, app, locale, screen and network details and that end or restart
 * the process. Most methods go through MyApp.getContext(), so they depend on that call returning a
 * context; checkPackInfo, getFontScale and isAirplane use the passed context instead. Package
 * details come from getPackageInfo, which gives null when the lookup fails so callers can return
 * defaults. getLocalIp chooses between the interface scan in getMobileIP and the WifiManager
 * address in getWiFiIp by which network is connected, and reLaunchApp schedules a launch intent
 * with AlarmManager before exitMztApp kills the process.
 */
package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import net.melvono.base.utils.ActivityUtils;
import net.melvono.base.utils.LogUtils;
import net.quamebex.glznqzd.app.MyApp;

public class SystemUtils {

    /**
     * Only NameNotFoundException is caught and logged; the result is true exactly when the package
     * manager returned info.
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    public static void exitApp() {
        // The process kills itself by its own pid; System.exit(0) runs only if execution is still
        // going after the kill call.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void exitMztApp(){
        // Unlike exitApp, open activities are finished through ActivityUtils before the process is
        // killed.
        ActivityUtils.finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static String[] getAppPermission() {
        // requestedPermissions can itself be null when the manifest requests none, so a non-null
        // info does not mean a non-null array.
        PackageInfo info = getPackageInfo(PackageManager.GET_PERMISSIONS);
        if (info != null) {
            return info.requestedPermissions;
        }
        return null;
    }

    public static String getAppSignature() {
        // Only the first signature is used, turned into a hex character string by toCharsString.
        PackageInfo info = getPackageInfo(PackageManager.GET_SIGNATURES);
        if (info != null) {
            return info.signatures[0].toCharsString();
        }
        return null;
    }

    private static Locale getConfigLocale() {
        // The locale comes from the application's resources configuration, not from any activity.
        return getResources().getConfiguration().locale;
    }

    public static String getCountry() {
        return getConfigLocale().getCountry();
    }

    public static String getCpuABI() {
        return Build.CPU_ABI;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }


    public static float getFontScale(Activity activity) {
        return activity.getResources().getConfiguration().fontScale;
    }

    public static int getHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * Only language zh is rewritten: country CN gives "Simplified Chinese" and any other country,
     * even an empty one, gives "Traditional Chinese"; other languages return the bare code such as
     * "en".
     */
    public static String getLanguage() {
        String cc = getConfigLocale().getCountry();
        String lan = getConfigLocale().getLanguage();
        if (lan.equals("zh")) {
            if (cc.equals("CN")) {
                lan = "Simplified Chinese";
            } else {
                lan = "Traditional Chinese";
            }
        }
        return lan;
    }


    public static String getLocalIp() {
        // Mobile is checked before WiFi, so with both connected the mobile branch wins; with
        // neither connected an empty string is returned.
        ConnectivityManager connMgr = (ConnectivityManager) SystemUtils.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfoMobile != null && networkInfoMobile.isConnected()) {//移动网络
            return getMobileIP();
        } else if (networkInfoWifi != null && networkInfoWifi.isConnected()) {//wifi
            return getWiFiIp();
        }
        return "";
    }

    public static String getMAC() {
        try {
            // Only the interface named wlan0, with case ignored, is read; without one the loop
            // ends and an empty string is returned, while a wlan0 without a hardware address
            // returns null.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:" before the trailing colon is deleted.
                    res1.append(String.format("%02X:",b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * 获取移动端IP
     * @return
     */
    public static String getMobileIP(){
        try {
            // The first non-loopback address on the first interface that has one is returned,
            // whatever its interface or address family; no addresses at all gives an empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils.e(e);
        }
        return "";
    }

    public static String getModelName() {
        return Build.MODEL;
    }


    private static PackageInfo getPackageInfo(int flags) {
        try {
            return MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName() {
        PackageInfo info = getPackageInfo(0);
        if (info != null) {
            return info.packageName;
        }
        // When the lookup fails, the fixed package string from getMztAppPackage is returned
        // instead.
        return getMztAppPackage();
    }

    public static String getPhoneNum() {
        TelephonyManager tm = (TelephonyManager) SystemUtils.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                // getLine1Number can throw, for instance a SecurityException without phone
                // permission; the catch logs it and an empty string is returned.
                if (!TextUtils.isEmpty(tm.getLine1Number())) {
                    return tm.getLine1Number();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return "";
    }

    public static String getProvidersName() {
        TelephonyManager telephonyManager = (TelephonyManager) SystemUtils.getSystemService(Context.TELEPHONY_SERVICE);
        String ProvidersName = "";
        // 运营商代码 (MCC+MNC)
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator == null) {
            simOperator = "";
        }
        // Five MCC+MNC codes are recognized, three of them mapping to the same name; any other
        // code, or a null one turned into an empty string, leaves the name empty.
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46007":
                ProvidersName = "中国移动";
                break;
            case "46001":
                ProvidersName = "中国联通";
                break;
            case "46003":
                ProvidersName = "中国电信";
                break;
        }

        return ProvidersName;
    }


    public static String getReleaseName() {
        return Build.VERSION.RELEASE;

    }

    private static Resources getResources() {
        return MyApp.getContext().getResources();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取状态栏高度
     * @return
     */
    public static int getStatusBarHeight(){
        int result = 0;
        // The height is looked up by name among the framework's dimen resources; an id of 0 means
        // not found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getSystemName() {
        return "Android";
    }

    /**
     * The cast is unchecked and takes whatever type the caller assigns to, so a wrong type fails
     * with ClassCastException at the call site.
     */
    private static <T> T getSystemService(String service) {
        return (T) (MyApp.getContext().getSystemService(service));
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(0);
        if (info != null) {
            // A failed package lookup gives 0 here, and getVersionName below falls back to
            // "1.0.0".
            return info.versionCode;
        }
        return 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo(0);
        if (info != null) {
            return info.versionName;
        }
        return "1.0.0";
    }

    //获取wifi IP地址

    /**
     * 获取WifiIp
     *
     * @return
     */
    public static String getWiFiIp() {
        WifiManager wifiManager = (WifiManager) SystemUtils.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        // getIpAddress packs the address into an int with the first octet in the lowest byte,
        // which is why int2ip reads the low byte first.
        return int2ip(wifiInfo.getIpAddress());
    }

    public static int getWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private static String int2ip(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static boolean isAirplane(Context context) {
        // The setting is read with default 0, so a missing value counts as airplane mode off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // With no active network, or no manager, the method returns false; otherwise it
            // reports the active network's isAvailable.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 立即启动应用
     * @param activity
     */
    public static void reLaunchApp( Activity activity){
        Intent intent = activity.getPackageManager().
                getLaunchIntentForPackage(activity.getPackageName());
        intent.putExtra("REBOOT", "reboot");
        // FLAG_ONE_SHOT lets the pending intent be sent only once, and request code 0 identifies
        // it.
        PendingIntent restartIntent = PendingIntent.getActivity(
                activity, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) SystemUtils.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set for the current wall-clock time, and exitMztApp then ends this
        // process, so the launch intent starts the app again in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(),
                restartIntent);
        SystemUtils.exitMztApp();
    }

    public static String getMztAppPackage(){
        return "net.quamebex.glznqzd";
    }
}
