/*
 * Routes log messages to Android logcat and to text files, and records uncaught crashes with
 * device and SDK version details. init is meant to run first: it reads the local-log setting into
 * both switches, derives an hourly log file under the app's external cache directory and a crash
 * directory on external storage, prunes old logs, installs a CrashHandler as the default handler,
 * and logs device and version details. Debug and info file lines depend on both switches, while
 * error and exception output reaches files whenever a log path is set. All file output goes
 * through LogWriter.
 */
package com.mivabex.sdk.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mivabex.sdk.MRSDK;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.sdk.utils.MyDateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class LogUtil {

    /**
     * Stays null until init finds an external cache directory; d, i, e and two exception overloads
     * skip file output while it is null.
     */
    private static String logFilePath;
    /**
     * When null, crash output falls back to the hourly log file.
     */
    private static String crashDir;
    /**
     * Starts true, so d and i reach logcat even before init; init replaces it with the local-log
     * setting.
     */
    private static boolean logcatEnabled = true;
    private static boolean fileLogEnabled;
    private static String tag = "LogUtil";

    public static void d(String tag, String msg) {
        if (logcatEnabled) {
            Log.d(tag, msg);
        }

        // The file line reads "tag,debug:msg"; LogWriter adds the timestamp prefix.
        if (fileLogEnabled && logFilePath != null) {
            LogWriter.appendLine(logFilePath, tag + ",debug:" + msg);
        }
    }

    public static void e(String tag, String msg) {
        // Error messages go to logcat whatever the switch says.
        Log.e(tag, msg);

        if (logFilePath != null) {
            // The same line is written twice: once to the hourly log and once to a crash file.
            LogWriter.appendLine(logFilePath, tag + ",err:" + msg);
            LogWriter.appendLine(crashLogPath(), tag + ",err:" + msg);
        }
    }

    public static void exception(String tag, Exception e) {
        if (logcatEnabled) {
            Log.e(tag, "异常信息：", e);
        }

        if (logFilePath != null) {
            LogWriter.writeException(tag, e, logFilePath);
            LogWriter.writeException(tag, e, crashLogPath());
        }
    }

    /**
     * Returns the full printed stack trace; UTF-8 is always supported, so the message fallback
     * only covers the checked exception.
     */
    public static String exception2String(Exception e) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String enc = StandardCharsets.UTF_8.name();
            e.printStackTrace(new PrintStream(baos));
            return baos.toString(enc);
        } catch (UnsupportedEncodingException eU) {
            return e.getMessage();
        }
    }

    public static void i(String tag, String msg) {
        if (logcatEnabled) {
            Log.i(tag, msg);
        }

        if (fileLogEnabled && logFilePath != null) {
            LogWriter.appendLine(logFilePath, tag + ",info:" + msg);
        }
    }

    /**
     * The name carries the current second, so calls in different seconds give separate files, such
     * as crash_<date>_14-03-07.txt, while calls within one second share a file.
     */
    private static String crashLogPath() {
        if (crashDir == null) {
            return logFilePath;
        }

        String date = MyDateUtils.date2Str(new Date(), "yyyy-MM-dd_HH-mm-ss");
        return crashDir + "/crash_" + date + ".txt";
    }

    private static String deviceInfo() {
        // Every entry starts with a newline, so the result begins with a line break.
        String info = "\nSystem RELEASE(系统版本)：Android " + android.os.Build.VERSION.RELEASE;
        info += "\nSDK(系统的API级别)：" + android.os.Build.VERSION.SDK_INT;
        info += "\nMANUFACTURER(硬件制造商)：" + android.os.Build.MANUFACTURER;
        info += "\nPRODUCT(产品名称)：" + android.os.Build.PRODUCT;
        info += "\nBRAND(品牌名称)：" + android.os.Build.BRAND;
        info += "\nBOARD(主板名称)：" + android.os.Build.BOARD;
        info += "\nDEVICE(设备名)：" + android.os.Build.DEVICE;
        info += "\nMODEL(型号)：" + android.os.Build.MODEL;
        info += "\nDISPLAY(显示屏参数)：" + android.os.Build.DISPLAY;
        info += "\nCPU_ABI(CPU指令集)：" + android.os.Build.CPU_ABI;
        info += "\nCPU_ABI2(CPU指令集2)：" + android.os.Build.CPU_ABI2;
        return info;
    }

    public static void init(Context context) {
        logcatEnabled = LocalSettingsUtils.isLocalLog(context);
        // File logging follows the same setting as logcat.
        fileLogEnabled = logcatEnabled;

        // Android returns null here when external storage is unavailable; the paths then keep
        // their earlier values.
        File file = context.getExternalCacheDir();
        if (file != null) {
            String logDir = file.getPath() + "/mrsdk/log/log";
            crashDir = Environment.getExternalStorageDirectory() + "/FxkpOFD/mrsdk/log/crash";

            // Pruning runs before the hour's file name is built; since the name has hour
            // precision, repeated init calls within one hour append to the same file.
            pruneLogFiles(logDir);

            String date = MyDateUtils.date2Str(new Date(), "yyyy-MM-dd_HH");
            logFilePath = logDir + "/log_" + date + ".txt";
        }

        // Created after the paths are set; its constructor records the current default handler, or
        // that handler's own predecessor if it is a CrashHandler.
        CrashHandler handler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);

        try {
            i(tag, "------------------------ 设备信息 --------------------");
            String devInfo = deviceInfo();
            i(tag, "设备信息：" + devInfo);
            i(tag, "------------------------ MRSDK信息 --------------------");
            i(tag, "version=" + Library.getVersion());
            i(tag, "versionName=" + MRSDK.getVersionName() + ",versionCode=" + MRSDK.getVersionCode());
        } catch (OFDException e) {
            LogUtil.exception(tag, e);
        }
    }

    /**
     * Called by CrashHandler: writes one crash report with version and device details to a crash
     * file, then the stack trace to the hourly log.
     */
    public static void exception(String tag, Thread t, Throwable e) {
        if (logcatEnabled) {
            Log.e(tag, "异常信息：", e);
        }

        String path = crashLogPath();
        String version = "versionName=" + MRSDK.getVersionName() + ",versionCode=" + MRSDK.getVersionCode() + "\n";
        LogWriter.writeCrash(tag, version + deviceInfo(), t, e, path);

        LogWriter.writeThrowable(tag, e, logFilePath);
    }

    public static void exception(String tag, Throwable e) {
        if (logcatEnabled) {
            Log.e(tag, "异常信息：", e);
        }

        if (logFilePath != null) {
            // Unlike the Exception overload, this writes each cause in the chain as well.
            LogWriter.writeThrowable(tag, e, logFilePath);
            LogWriter.writeThrowable(tag, e, crashLogPath());
        }
    }

    // Once the directory holds 15 or more files, deletes the oldest one.
    private static void pruneLogFiles(String logDir) {
        File dir = new File(logDir);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length < 15) {
            return;
        }

        // Keeps the file with the earliest modification time; on ties the first one listed wins.
        // Only one file goes per call, so 20 files leave 19.
        File min = null;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (min == null) {
                min = f;
            } else if (f.lastModified() < min.lastModified()) {
                min = f;
            }
        }
        min.delete();
    }

}
