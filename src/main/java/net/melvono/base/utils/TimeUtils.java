package net.melvono.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and text conversion in a given pattern such as "yyyy-MM-dd".
 */
public class TimeUtils {

    /**
     * Text that does not match the pattern gives the current time.
     */
    public static Date stringToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            LogUtils.e(e);
            return new Date();
        }
    }

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
