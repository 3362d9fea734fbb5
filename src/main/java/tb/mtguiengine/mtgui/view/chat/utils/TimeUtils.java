package tb.mtguiengine.mtgui.view.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time shown on meeting chat rows: hour and minute for today, the date as well otherwise.
 */
public class TimeUtils {

    public static String getMsgFormatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(timeMillis);
        boolean today = now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
