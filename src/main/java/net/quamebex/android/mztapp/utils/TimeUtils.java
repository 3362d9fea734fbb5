package net.quamebex.android.mztapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mzt.com.elvishew.xlog.XLog;

/**
 * @DESC 时间转换工具类
 */
public class TimeUtils {

    /**
     * date类型转为指定格式的String
     *
     * @param date   Date类型时间
     * @param format 时间字符串格式
     * @return 指定格式的String
     */
    public static String dateToStr(Date date, String format) {
        // A new formatter is made per call, so concurrent calls share no SimpleDateFormat state.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * String类型转换为指定格式Date
     *
     * @param sDate  String类型时间
     * @param format 指定格式
     * @return 指定格式的Date
     */
    public static Date stringToDate(String sDate, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        // If parsing fails, the error is logged and the current time is returned, never null.
        Date d = new Date();
        try {
            d = df.parse(sDate);
        } catch (ParseException e) {
            XLog.e(e.getMessage());
        }
        return d;
    }
}
