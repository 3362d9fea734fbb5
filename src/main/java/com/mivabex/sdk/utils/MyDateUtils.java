/*
 * Formats a date with a pattern the caller gives, in the device's default locale, and hands out a
 * calendar set to now.
 */
package com.mivabex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the reader's logs. */
public class MyDateUtils {
    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Calendar calendar() {
        return Calendar.getInstance();
    }
}
