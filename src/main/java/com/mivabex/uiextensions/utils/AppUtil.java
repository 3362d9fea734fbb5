/*
 * Static helpers for screens: flagging a tap that comes too soon after the previous one, showing
 * and hiding the soft keyboard for a view, splitting paths at '/', readable byte sizes, date and
 * author-name formatting, whitespace stripping, and an email shape check. Only the tap guard keeps
 * state, in one timestamp that every caller in the process shares.
 */
package com.mivabex.uiextensions.utils;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers of the reader's screens: guarding against double taps, the soft keyboard, file
 * names and sizes, dates.
 */
public class AppUtil {
    /**
     * Elapsed-realtime milliseconds of the last tap any caller checked, or 0 before the first.
     * Because all screens share it, a tap on one button can mark a tap on another as fast.
     */
    private static long lastClickTime;

    /** True for a second tap within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClickForTime(500L);
    }

    /**
     * The method is synchronized so that reading and updating the timestamp happen as one step.
     * The time is recorded even when true is returned, so with an interval of 500, taps at 1000,
     * 1300 and 1700 give false, true, true.
     */
    public static synchronized boolean isFastDoubleClickForTime(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    public static void dismissInputSoft(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        // The view takes focus first so the keyboard has a target to type into.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String getSDPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getFileName(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf('/');
        // A path with no '/' is returned whole; one ending in '/' gives "".
        return i < 0 ? path : path.substring(i + 1);
    }

    public static String getFileFolder(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf('/');
        // Returns "" both when there is no '/' and when the only '/' is the first character, so
        // "/a.txt" gives "" rather than "/".
        return i <= 0 ? "" : path.substring(0, i);
    }

    /** 1536 gives "1.5 KB". */
    public static String fileSizeToString(long size) {
        if (size < 1024) return size + " B";
        // The size is divided as a float and shown with one decimal in the root locale, so the
        // separator is always a dot; 1048575 falls in this tier and shows as "1024.0 KB".
        if (size < 1024L * 1024) return String.format(Locale.ROOT, "%.1f KB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.ROOT, "%.1f MB", size / 1024f / 1024f);
        return String.format(Locale.ROOT, "%.1f GB", size / 1024f / 1024f / 1024f);
    }

    public static String formatDate(long millis) {
        // A new formatter is made on each call, so no instance is shared between threads. It uses
        // the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** The user name of an author given as "name@node" (or the whole string). */
    public static String parseAuthorName(String author) {
        if (author == null) return "";
        int i = author.indexOf('@');
        // The string is cut at the first '@', so "ann@node1" gives "ann".
        return i < 0 ? author : author.substring(0, i);
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String s) {
        // \s matches every whitespace character, so all of them are removed; null gives "".
        return s == null ? "" : s.replaceAll("\\s*|\t|\r|\n", "");
    }

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmailFormatForRMS(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
