/*
 * Appends timestamped text and stack traces to files given by path, creating missing parent
 * directories and files. Each public writer checks the enabled flag, which starts true and is not
 * changed in this class. Each entry begins with an appendLine header and is followed by the trace:
 * writeException streams it straight to the file without a timestamp, while writeThrowable and
 * writeCrash format it, with the cause chain, into one timestamped block. Each write opens and
 * closes the file, so no handle is held between calls.
 */
package com.mivabex.sdk.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

    private static boolean enabled = true;

    /**
     * Opens in append mode; any failure is printed to standard error and swallowed, so logging
     * never throws to the caller.
     */
    public static void appendLine(String path, String line) {
        if (!enabled)
            return;

        try {
            File file = new File(path);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(path, true);
            writer.write("[" + formatDate(new Date()) + "] : " + line + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatDate(Date date) {
        // A new formatter per call means no formatter instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static void writeException(String tag, Exception ex, String path) {
        if (!enabled)
            return;

        // This header also creates the file and its directories, so the stream opened below finds
        // its parent directory in place.
        appendLine(path, tag + ",Err:");
        printStackToFile(path, ex);
    }

    public static void writeThrowable(String tag, Throwable e, String path) {
        if (!enabled)
            return;

        appendLine(path, tag + ",Err:");
        writeStackTrace(path, null, e);
    }

    public static void writeCrash(String tag, String device, Thread t, Throwable e, String path) {
        if (!enabled)
            return;

        appendLine(path, tag + ":version&device:" + device + ",\nErr:");
        writeStackTrace(path, t, e);
    }

    private static void writeStackTrace(String path, Thread t, Throwable e) {
        if (e == null) {
            return;
        }

        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        // Each cause is then printed again as its own full trace after the top-level one.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = info.toString();
        // Only writeCrash passes a thread, so only crash reports get this prefix.
        if (t != null) {
            result = "Thread:" + t  + " Exception message:" + result;
        }
        appendLine(path, result);
    }

    private static void printStackToFile(String path, Exception ex) {
        PrintStream pri = null;
        try {
            // Appends the raw trace with no timestamp; a missing or unwritable path is printed to
            // standard error and skipped.
            pri = new PrintStream(new FileOutputStream(path, true));
            ex.printStackTrace(pri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pri != null)
                pri.close();
        }
    }

}
