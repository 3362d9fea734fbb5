/*
 * Shows pickers from the com.bigkoo pickerview library with one shared look: a date picker, a
 * single-list picker and a three-level linked picker. Each method first hides the soft keyboard,
 * then sets the initial selection and applies the same texts, sizes and colors. Finally it builds
 * and shows the view. Picked values reach the caller only through the listener passed in.
 */
package net.quamebex.android.mztapp.utils;

import android.app.Activity;
import android.text.TextUtils;

import net.melvono.base.utils.SoftInputUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerUtils {

    /**
     * 时间选择器
     *
     * @param activity
     * @param listener
     */
    public static void datePicker(Activity activity, String initTime, final OnTimeSelectListener listener) {
        //键盘不显示
        SoftInputUtils.hideSoftInput(activity);
        //选中的时间
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(initTime)) {
            // initTime must be in yyyy-MM-dd form; when it is empty the picker opens on the
            // current date.
            Date date = TimeUtils.stringToDate(initTime, "yyyy-MM-dd");
            selectedDate.setTime(date);
        }
        //开始时间（月份从0开始）
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so the range runs from 1 January 1970 to 31 December 2070;
        // the time-of-day fields keep their current values.
        startDate.set(1970, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2070, 11, 31);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, listener);
        timePickerBuilder.setDate(selectedDate);
        // The view built here is not the one shown; the builder is built again after the styling
        // calls below, so those settings still apply.
        timePickerBuilder.setRangDate(startDate, endDate).build();

        //确定和取消文字
        timePickerBuilder.setSubmitText("确定");
        timePickerBuilder.setCancelText("取消");
        //标题文字
        timePickerBuilder.setTitleText("请选择");
        //字体大小
        timePickerBuilder.setSubCalSize(18);
        timePickerBuilder.setTitleSize(20);
        //字体颜色
        timePickerBuilder.setTitleColor(0xFF000000);
        // Colors are ARGB ints with full alpha, and the same values recur in the other two
        // pickers.
        timePickerBuilder.setSubmitColor(0xFF016EFF);
        timePickerBuilder.setCancelColor(0xFF016EFF);
        //标题背景颜色
        timePickerBuilder.setTitleBgColor(0xFFFFFFFF);
        //滚轮背景颜色
        timePickerBuilder.setBgColor(0xFFFFFFFF);
        //滚轮文字大小
        timePickerBuilder.setContentTextSize(18);
        timePickerBuilder.build().show();
    }

    /**
     * 单项选择
     *
     * @param activity
     * @param initValue 初始值
     * @param listValue 数据列表
     * @param listener
     */
    public static void singlePicker(Activity activity, String initValue, final List<String> listValue, final OnOptionsSelectListener listener) {
        //键盘不显示
        SoftInputUtils.hideSoftInput(activity);

        // Defaults to the first row when initValue is not in the list or the list is empty; with
        // duplicates the first match wins.
        int value = 0;
        for (int i = 0; i < listValue.size(); i++) {
            String tp = listValue.get(i);
            // initValue must be non-null, since equals is called on it.
            if (initValue.equals(tp)) {
                value = i;
                break;
            }
        }
        //选项选择器
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(activity, listener);
        //初始选中
        optionsPickerBuilder.setSelectOptions(value);
        //确定和取消文字
        optionsPickerBuilder.setSubmitText("确定");
        optionsPickerBuilder.setCancelText("取消");
        //标题文字
        optionsPickerBuilder.setTitleText("请选择");
        //字体大小
        optionsPickerBuilder.setSubCalSize(18);
        optionsPickerBuilder.setTitleSize(20);
        //字体颜色
        optionsPickerBuilder.setTitleColor(0xFF000000);
        optionsPickerBuilder.setSubmitColor(0xFF016EFF);
        optionsPickerBuilder.setCancelColor(0xFF016EFF);
        //标题背景颜色
        optionsPickerBuilder.setTitleBgColor(0xFFFFFFFF);
        //滚轮背景颜色
        optionsPickerBuilder.setBgColor(0xFFFFFFFF);
        //滚轮文字大小
        optionsPickerBuilder.setContentTextSize(18);
        OptionsPickerView pvOptions = optionsPickerBuilder.build();
        // The list is attached to the built view, while the initial index was already given to the
        // builder.
        pvOptions.setPicker(listValue);
        pvOptions.show();

    }

    /**
     * 联动选择
     *
     * @param activity
     * @param listener
     */
    public static void LinkPicker(Activity activity,
                                  int province, int city, int district,
                                  List<String> listProvince,
                                  List<List<String>> listCity,
                                  List<List<List<String>>> listDistrict,
                                  final OnOptionsSelectListener listener) {
        //键盘不显示
        SoftInputUtils.hideSoftInput(activity);
        //选项选择器
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(activity, listener);
        //设置当前选中
        optionsPickerBuilder.setSelectOptions(province, city, district);
        //确定和取消文字
        optionsPickerBuilder.setSubmitText("确定");
        optionsPickerBuilder.setCancelText("取消");
        //标题文字
        optionsPickerBuilder.setTitleText("请选择");
        //字体大小
        optionsPickerBuilder.setSubCalSize(18);
        optionsPickerBuilder.setTitleSize(20);
        //字体颜色
        optionsPickerBuilder.setTitleColor(0xFF000000);
        optionsPickerBuilder.setSubmitColor(0xFF016EFF);
        optionsPickerBuilder.setCancelColor(0xFF016EFF);
        //标题背景颜色
        optionsPickerBuilder.setTitleBgColor(0xFFFFFFFF);
        //滚轮背景颜色
        optionsPickerBuilder.setBgColor(0xFFFFFFFF);
        //滚轮文字大小
        optionsPickerBuilder.setContentTextSize(18);
        // Same texts, sizes and colors as singlePicker.
        OptionsPickerView pvOptions = optionsPickerBuilder.build();
        // listCity.get(i) holds the cities of listProvince.get(i), and listDistrict.get(i).get(j)
        // holds the districts of that city; the three indexes passed in pick the rows shown first.
        pvOptions.setPicker(listProvince, listCity, listDistrict);
        pvOptions.show();
    }
}
