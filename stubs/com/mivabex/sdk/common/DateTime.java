// Stand-in for the document engine's date/time value (outside renderer library).
package com.mivabex.sdk.common;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    public int year;
    public int month;
    public int day;
    public int monthDay;
    public int hour;
    public int minute;
    public int second;
    public int milliseconds;
    public int UTHourOffset;
    public int UTMinuteOffset;

    public DateTime() throws OFDException {
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, short utHourOffset, int utMinuteOffset) throws OFDException {
        set(year, month, day, hour, minute, second, milliseconds, utHourOffset, utMinuteOffset);
    }

    public void set(int year, int month, int day, int hour, int minute, int second, int milliseconds, int utHourOffset, int utMinuteOffset) throws OFDException {
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthDay = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.milliseconds = milliseconds;
        this.UTHourOffset = utHourOffset;
        this.UTMinuteOffset = utMinuteOffset;
    }

    public DateTime setToNow() throws OFDException {
        Calendar c = Calendar.getInstance();
        int offsetMin = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 60000;
        set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND), offsetMin / 60, Math.abs(offsetMin % 60));
        return this;
    }

    public int getYear() throws OFDException { return year; }
    public int getMonth() throws OFDException { return month; }
    public int getDay() throws OFDException { return day; }
    public int getDate() throws OFDException { return day; }
    public int getHour() throws OFDException { return hour; }
    public int getHours() throws OFDException { return hour; }
    public int getMinute() throws OFDException { return minute; }
    public int getMinutes() throws OFDException { return minute; }
    public int getSecond() throws OFDException { return second; }
    public int getSeconds() throws OFDException { return second; }
    public int getUTHourOffset() throws OFDException { return UTHourOffset; }
    public int getUTMinuteOffset() throws OFDException { return UTMinuteOffset; }
    public void setYear(int v) throws OFDException { year = v; }
    public void setMonth(int v) throws OFDException { month = v; }
    public void setDay(int v) throws OFDException { day = v; monthDay = v; }
    public void setDate(int v) throws OFDException { setDay(v); }
    public void setHours(int v) throws OFDException { hour = v; }
    public void setMinutes(int v) throws OFDException { minute = v; }
    public void setSeconds(int v) throws OFDException { second = v; }

    public long getTime() throws OFDException {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Math.max(0, month - 1), Math.max(1, day), hour, minute, second);
        return c.getTimeInMillis();
    }

    /** Now, for the stand-in's own time stamps. */
    public static DateTime now() {
        try {
            return new DateTime().setToNow();
        } catch (OFDException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
