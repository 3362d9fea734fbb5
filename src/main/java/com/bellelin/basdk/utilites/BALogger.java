/*
 * Each call first goes to logcat and then to write(), which appends a timestamped line to a daily
 * file once a folder is set. The shared CONFIG holds the logcat switch and the folder, so set both
 * before logging to get both outputs.
 */
package com.bellelin.basdk.utilites;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The IM SDK's log: to logcat while its switch in {@link #getConfig()} is on and, once the
 * config names its folder, always appended to the folder's {@code <yyyy-MM-dd>.log} (the about
 * screen exports that folder).
 */
public class BALogger {

    private static final String TAG = "BASDK";
    private static final Config CONFIG = new Config();

    private BALogger() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * Logs at debug level; the switch gates only logcat, and the file line is written either way.
     */
    public static void d(String msg) {
        if (CONFIG.logSwitch) {
            Log.d(TAG, String.valueOf(msg));
        }
        write("D", TAG, msg, null);
    }

    public static void e(String msg) {
        if (CONFIG.logSwitch) {
            Log.e(TAG, String.valueOf(msg));
        }
        write("E", TAG, msg, null);
    }

    /**
     * Unlike d and e(msg), both throwable overloads send to logcat whatever the switch says.
     */
    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        write("E", TAG, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        write("E", tag, msg, t);
    }

    /**
     * Synchronized, so lines from several threads are appended one at a time; with no folder set
     * it returns at once.
     */
    private static synchronized void write(String level, String tag, String msg, Throwable t) {
        File folder = CONFIG.logFolder;
        if (folder == null) {
            return;
        }
        // One Date feeds both the file name and the line's time, so a line stamped 23:59:59.999
        // lands in that same day's file.
        Date now = new Date();
        // A failed mkdirs makes the stream open below throw, and the catch reports that as a
        // warning.
        folder.mkdirs();
        File file = new File(folder, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            if (t != null) {
                out.write(Log.getStackTraceString(t));
            }
        } catch (IOException ex) {
            Log.w(TAG, "log file " + file, ex);
        }
    }

    public static class Config {
        private boolean logSwitch = true;
        /**
         * Volatile, so a folder set on one thread is seen by write on others.
         */
        private volatile File logFolder;

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        /** the folder the log is also appended to */
        public Config setLogFolder(File folder) {
            logFolder = folder;
            return this;
        }
    }
}
