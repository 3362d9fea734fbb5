// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// the settings the builders collect for the picker dialog.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int option1, option2, option3;
    public Calendar date, startDate, endDate;
    public String textContentConfirm = "Submit", textContentCancel = "Cancel", textContentTitle = "";
    public int textSizeSubmitCancel = 17, textSizeTitle = 18, textSizeContent = 18;
    public int textColorTitle = 0xff000000, textColorConfirm = 0xff057dff, textColorCancel = 0xff057dff;
    public int bgColorTitle = 0xfff5f5f5, bgColorWheel = 0xffffffff;
}
