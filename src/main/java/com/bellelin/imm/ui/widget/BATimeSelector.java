/*
 * Holds one Calendar value, seeded by setData. Depending on the format it opens a date picker, a
 * time picker, or the date picker followed by the time picker. The final value is formatted with
 * the format's pattern and passed to the handler. Start and end bound only the date picker.
 */
package com.bellelin.imm.ui.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date, a time or both (platform pickers, limited to a start and end date) and hands the
 * result as text in the format's pattern.
 */
public class BATimeSelector {

    public enum FORMAT {
        DATE("yyyy-MM-dd"), TIME("HH:mm"), DATE_TIME("yyyy-MM-dd HH:mm");

        public final String value;

        FORMAT(String value) {
            this.value = value;
        }
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final FORMAT format;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    /**
     * Defaults to now and is kept across shows, so a second show starts from the last pick.
     */
    private final Calendar selected = Calendar.getInstance();

    public BATimeSelector(Context context, FORMAT format, ResultHandler handler, Date start, Date end) {
        this.context = context;
        this.format = format;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    public static Date StringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // Unparseable text falls back to the current time instead of failing.
            return new Date();
        }
    }

    /** the value shown first, in the format's pattern */
    public void setData(String text) {
        // A date-time selector given date-only text (10 characters or fewer) parses it with the
        // date pattern, so the time part starts at midnight.
        selected.setTime(StringToDate(text, format == FORMAT.DATE_TIME && text.length() <= 10 ? FORMAT.DATE.value : format.value));
    }

    public void show() {
        if (format == FORMAT.TIME) {
            showTime();
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            // The picker's month is zero-based like Calendar's, so it is stored as given; hour and
            // minute stay from before.
            selected.set(y, m, d);
            if (format == FORMAT.DATE_TIME) {
                showTime();
            } else {
                deliver();
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTime());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTime());
        }
        dialog.show();
    }

    private void showTime() {
        new TimePickerDialog(context, (view, h, min) -> {
            selected.set(Calendar.HOUR_OF_DAY, h);
            selected.set(Calendar.MINUTE, min);
            deliver();
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
    }

    private void deliver() {
        // The handler sees only the fields in the pattern; for example, DATE_TIME carries no
        // seconds.
        handler.handle(new SimpleDateFormat(format.value, Locale.getDefault()).format(selected.getTime()));
    }
}
