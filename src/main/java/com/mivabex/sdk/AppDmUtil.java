/*
 * Converts between the SDK's DateTime, java.util.Date and date strings, and also holds small
 * geometry, opacity, rectangle and color helpers. Java dates are turned into DateTime by reading
 * their fields in the device's default zone and attaching that zone's raw offset. DateTime is
 * turned back into a Date by building a local Date and then shifting it by the gap between the
 * stored offset and the device offset. DateTime getters and setters can throw OFDException, so
 * each conversion catches it and returns null, false or zero-filled fields instead.
 */
package com.mivabex.sdk;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class AppDmUtil {
    private static String TAG = "AppDmUtil";
    /**
     * Returned by getLocalDateString(DateTime) in place of a formatted time when isZero reports
     * every field as zero.
     */
    public static final String dateOriValue = "0000-00-00 00:00:00 GMT+00'00'";

    /**
     * documentDateToDate rewrites its input until it fits this pattern, for example
     * "20140211145608.000+0800".
     */
    private static SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
    private final static int MICROSECONDS_PER_HOUR  = 60 * 60 * 1000;
    private final static int MICROSECONDS_PER_MINUTE = 60 * 1000;
    private static final int BEGIN_YEAR = 1900;

    public static DateTime parseDocumentDate(String date) {
        if (date == null)
        {
            return null;
        }

        // Date.parse yields milliseconds since the epoch; the Date is then read back field by
        // field in the default zone.
        Date javaDate = new Date(Date.parse(date));
        return javaDateToDocumentDate(javaDate);
    }

    public static DateTime javaDateToDocumentDate(long date) {
        Date javaDate = new Date(date);
        return javaDateToDocumentDate(javaDate);
    }
    public static DateTime javaDateToDocumentDate(Date date) {
        if (date == null) {
            return null;
        }
        try {
            // getYear counts from 1900 and getMonth from 0, so both are shifted to calendar
            // values; milliseconds are always stored as 0.
            int y = date.getYear() + BEGIN_YEAR;
            int M = date.getMonth() + 1;
            int d = date.getDate();
            int h = date.getHours();
            int m = date.getMinutes();
            int s = date.getSeconds();
            int ms = 0;
            int offset = TimeZone.getDefault().getRawOffset();
            // getRawOffset is in milliseconds and ignores daylight saving; for +05:30 it is
            // 19,800,000, giving hour 5 and minute 1,800,000 / 60,000 = 30, while -03:30 gives -3
            // and -30 because integer division truncates toward zero.
            int offsetHour = offset / MICROSECONDS_PER_HOUR;
            int offsetMin = (offset % MICROSECONDS_PER_HOUR) / MICROSECONDS_PER_MINUTE;
            DateTime dateTime =new DateTime();
            try {
                dateTime.set(y, M, d, h, m, s, ms, (short)offsetHour, offsetMin);
            } catch (OFDException e) {
            }
            return dateTime;
        } catch (OFDException e) {
            return null;
        }
    }

    public static Date documentDateToJavaDate(DateTime dateTime) {
        if (dateTime == null)
        {
            return null;
        }
        Date date = new Date();
        // Moving to day 1 first keeps setMonth from rolling over, e.g. today being the 31st while
        // the target month has 30 days.
        date.setDate(1);
        try {
            date.setYear(dateTime.getYear() - BEGIN_YEAR);
            date.setMonth(dateTime.getMonth() - 1);
            date.setDate(dateTime.getDay());
            date.setHours(dateTime.getHour());
            date.setMinutes(dateTime.getMinute());
            date.setSeconds(dateTime.getSecond());

            // Stored offset in milliseconds: +08:00 becomes 8 * 3,600,000 = 28,800,000.
            int offset = dateTime.getUTHourOffset() * MICROSECONDS_PER_HOUR + dateTime.getUTMinuteOffset() *MICROSECONDS_PER_MINUTE;
            int offsetCurr = TimeZone.getDefault().getRawOffset();

            // The fields were set as local time, so the instant is moved by the stored offset
            // minus the device offset; with a +08:00 date on a UTC device, 8 hours are subtracted.
            Date date1 = new Date(date.getTime() - (offset - offsetCurr));

            return date1;
        } catch (OFDException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isZero(DateTime date)
    {
        boolean bZero = false;
        try {
            // Every field, both offsets included, must be zero; if any getter throws, the result
            // stays false.
            if (date.getYear() == 0 && date.getMonth() == 0 && date.getDay() == 0 && date.getHour() == 0 && date.getMinute() == 0 && date.getSecond() == 0 && date.getUTHourOffset() == 0 && date.getUTMinuteOffset() == 0) {
                bZero = true;
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }

        return bZero;
    }

    public static Date documentDateToDate(String odsDate)
    {
        // for D:20140211145608+08'00'
        // for D:20140226102858.000+08'00'
        // for D:20140422172211+08'00'
        odsDate = odsDate.replace("D:", "");
        // Trace for "D:20140226102858.000+08'00'": the prefix and quotes go, ".000" is cut, then
        // "+" becomes ".000+", leaving "20140226102858.000+0800"; a "Z" suffix first becomes
        // "+0000", and a negative offset gets ".000" before its "-".
        odsDate = odsDate.replace("'", "");
        odsDate = odsDate.replaceAll("\\.\\d*", "");
        odsDate = odsDate.replace("Z", "+0000");
        odsDate = odsDate.replace("+", ".000+");
        odsDate = odsDate.replace("-", ".000-");
        try {
            // A string that still fails the pattern yields null after the stack trace is printed.
            return mSDF.parse(odsDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCurrentTime(DateTime time)
    {
        int y = 0;
        int M = 0;
        int d = 0;
        int h = 0;
        int m = 0;
        try {
            // If a getter throws, the fields read so far keep their values and the rest stay 0.
            y = time.getYear();
            M = time.getMonth();
            d = time.getDay();
            h = time.getHour();
            m = time.getMinute();
        } catch (OFDException e) {
            e.printStackTrace();
        }

        // Month, day, hour and minute are padded to two digits and seconds are left out: 2014, 2,
        // 6, 9, 5 gives "2014-02-06 09:05".
        return "" + y + "-" + ((M < 10) ? "0" + M : M + "") + "-" + ((d < 10) ? "0" + d : d + "") + " " + ((h < 10) ? "0" + h : h + "") + ":" + ((m < 10) ? "0" + m : m + "");
    }

    public static String getLocalDateString(DateTime date)
    {
        if (isZero(date))
        {
            return dateOriValue;
        }
        return getCurrentTime(date);
    }

    public static String getLocalDateString(Date date)
    {
        return date.toString();
    }

    public static DateTime currentDateToDocumentDate() {
        Time time = new Time();
        time.setToNow();

        try {
            int y = time.year;
            // Time.month counts from 0, while DateTime takes months from 1.
            int M = time.month + 1;
            int d = time.monthDay;
            int h = time.hour;
            int m = time.minute;
            int s = time.second;
            int ms = 0;
            int offset = TimeZone.getDefault().getRawOffset();
            int offsetHour = offset / MICROSECONDS_PER_HOUR;
            int offsetMin = (offset % MICROSECONDS_PER_HOUR) / MICROSECONDS_PER_MINUTE;
            DateTime dateTime =new DateTime();
            try {
                dateTime.set(y, M, d, h, m, s, ms, (short)offsetHour, offsetMin);
            } catch (OFDException e) {
            }
            return dateTime;
        } catch (OFDException e) {
            return null;
        }
    }

    public static float distanceOfTwoPoints(PointF p1, PointF p2) {
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static String randomUUID(String separator) {
        UUID uuid=UUID.randomUUID();
        String guid=uuid.toString();
        // A null separator keeps the hyphens; an empty separator removes them.
        if (separator != null) {
            guid = guid.replace("-", separator);
        }
        return guid;
    }

    public static float distanceFromPointToLine(PointF oPoint, PointF oLineP1, PointF oLineP2) {
        return distanceFromPointToLine(oPoint.x, oPoint.y, oLineP1.x, oLineP1.y, oLineP2.x, oLineP2.y);
    }
    public static float distanceFromPointToLine(float oPointX, float oPointY, float oLineP1X, float oLineP1Y, float oLineP2X, float oLineP2Y) {
        // A vertical line (equal x) or a horizontal one (equal y) is handled directly, so the
        // slope below never divides by zero.
        if (oLineP1X == oLineP2X) {
            return Math.abs(oPointX - oLineP1X);
        }
        if (oLineP1Y == oLineP2Y) {
            return Math.abs(oPointY - oLineP1Y);
        }
        float k = (oLineP2Y - oLineP1Y) / (oLineP2X - oLineP1X);
        // Distance to the infinite line y = kx + b with b = y2 - k*x2: for the line through (0,0)
        // and (1,1) and the point (1,0), k = 1, b = 0, giving 1 / sqrt(2) ≈ 0.707.
        return (float) (Math.abs(k * oPointX - oPointY + (oLineP2Y - k * oLineP2X)) / Math.sqrt((k * k + 1)));
    }

    public static boolean isPointVerticalIntersectOnLine(PointF oPoint, PointF oLineP1, PointF oLineP2) {
        return isPointVerticalIntersectOnLine(oPoint.x, oPoint.y, oLineP1.x, oLineP1.y, oLineP2.x, oLineP2.y);
    }
    public static boolean isPointVerticalIntersectOnLine(float oPointX, float oPointY, float oLineP1X, float oLineP1Y, float oLineP2X, float oLineP2Y) {
        float dx=oLineP2X-oLineP1X;
        float dy=oLineP2Y-oLineP1Y;
        // u is where the point's perpendicular foot falls along the segment, 0 at the first end
        // and 1 at the second; for (0,0)-(2,0) and the point (1,5), u = 0.5.
        double u=(double)((oPointX-oLineP1X)*dx+(oPointY-oLineP1Y)*dy)/(dx*dx+dy*dy);
        // Feet exactly on an endpoint count as outside; coincident endpoints give a zero divisor,
        // so u is NaN or infinite and the result is false.
        if(u>0 && u<1){
            return true;
        }
        return false;
    }

    public static float opacity(int alpha100){
        // Maps a 0-100 opacity to 0-1: 50 gives 128 / 255 ≈ 0.502.
        return opacity100To255(alpha100) / 255.0f;
    }

    public static int opacity100To255(int alpha100) {
        // Negative values and 100 or more mean fully opaque.
        if(alpha100<0 || alpha100>=100)
            return 255;

        // Scales by 256 and truncates, then caps at 255: 50 gives 128, 99 gives 253.
        int nA = (int)(alpha100/100.0f*256);
        nA = nA<255?nA:255;
        return nA;
    }

    public static int opacity255To100(int alpha255) {
        if(alpha255<0 || alpha255>=255)
            return 100;

        // Inverse of opacity100To255: 128 gives 50, 254 gives 99, and values outside 0-254 give
        // 100.
        int nA = (int)(alpha255/256.0f*100);
        nA = nA<100?nA:100;
        return nA;
    }

    public static Rect rectFToRect(RectF rF) {
        // Casting truncates toward zero, so 1.7 becomes 1 and -1.7 becomes -1; the rectangle is
        // not rounded outward.
        return new Rect((int)rF.left, (int) rF.top,
                (int) rF.right, (int) rF.bottom);
    }

    public static RectF rectToRectF(Rect rect){
        return new RectF(rect);
    }

    private Rect scaleRect(Rect oRect, float fScale) {
        float fOldCenterX = oRect.centerX();
        float fOldCenterY = oRect.centerY();
        float fOldWidth = oRect.width() * fScale;
        float fOldHeight = oRect.height() * fScale;
        return new Rect((int) (fOldCenterX - fOldWidth/2), (int) (fOldCenterY - fOldHeight/2),
                (int) (fOldCenterX + fOldWidth/2), (int) (fOldCenterY + fOldHeight/2));
    }

    private boolean isCircleInner(float fX, float fY, float fCenterX, float fCenterY, float fRadius) {
        float fX1 = fX -  fCenterX;
        float fY1 = fY - fCenterY;
        return fX1*fX1 + fY1*fY1 < fRadius*fRadius;
    }

    /**
     * @param color  Color like Color.RED, Color.BLUE and so on
     * @param alpha Alpha value between 0 and 255
     * @return   the target color simulation, like label background color
     *
     * e.g. calColorByMultiply(Color.GREEN, 64) is simulating green color with 25% opacity on white background
     */
    public static int calColorByMultiply(int color, int alpha) {
        // Forces the alpha byte to 0xff before the channels are read.
        color =  color | 0xff << 24;// if the color has opacity(not 0xff), change it to 0xff

        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = (color & 0xff);

        int nAlpha = alpha;
        float fMulti = nAlpha/255.0f;
        float fReduce = 255.0f * (1.0f - fMulti);

        nAlpha = 255;
        // Each channel is blended with white: c * a/255 + 255 * (1 - a/255); green with alpha 64
        // gives roughly r 191, g 255, b 191.
        r = (int) (r * fMulti + fReduce);
        g = (int) (g * fMulti + fReduce);
        b = (int) (b * fMulti + fReduce);
        // The result is always fully opaque, since nAlpha was reset to 255.
        return ((nAlpha << 24) & 0xffffffff) |
                ((r << 16) & 0xffffffff) |
                ((g << 8) & 0xffffffff) |
                (b & 0xffffffff);

    }
}
