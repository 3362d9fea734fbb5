package com.bellelin.imm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the IM screens.
 */
public class BADateUtil {

    private BADateUtil() {
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String longToString(long millis, String format) {
        return dateToString(new Date(millis), format);
    }

    /** today: "HH:mm"; this year: "MM-dd HH:mm"; else "yyyy-MM-dd HH:mm" */
    public static String showLongTimeToString(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return longToString(millis, "yyyy-MM-dd HH:mm");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return longToString(millis, "MM-dd HH:mm");
        }
        return longToString(millis, "HH:mm");
    }

    /** @return the date in milliseconds, 0 when it can't be read */
    public static long strDateToLong(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long strBirthdayToLong(String date, String format) {
        return strDateToLong(date, format);
    }
}
