// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// a year/month/day picker (android DatePicker) within the builder's range.
package com.bigkoo.pickerview.view;

import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * This stub shows only year, month and day and reports midnight of that day, while the library's
 * own wheels can also show hours, minutes and seconds.
 */
public class TimePickerView extends BasePickerView {
    private final DatePicker picker;

    public TimePickerView(PickerOptions options) {
        super(options);
        picker = new DatePicker(options.context);
        if (options.startDate != null && options.endDate != null && !options.startDate.after(options.endDate)) {
            picker.setMinDate(options.startDate.getTimeInMillis());
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        content.addView(picker);
    }

    public void setDate(Calendar date) {
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData() {
        if (options.timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            options.timeSelectListener.onTimeSelect(c.getTime(), btnSubmit);
        }
    }
}
