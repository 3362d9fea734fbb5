/*
 * Wraps the app's dialog classes and the pickerview library behind static helpers. The four simple
 * dialogs just pass their arguments to a builder chain and show it. Each picker first hides the
 * soft keyboard, then turns its input into wheel data and a default selection. It applies one
 * shared set of labels, text sizes and colours, builds the view and shows it. On confirm, the
 * selected wheel indexes are mapped back to strings and handed to the caller's listener, if one
 * was given.
 */
package net.melvono.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.melvono.base.bean.picker.Area;
import net.melvono.base.bean.picker.City;
import net.melvono.base.bean.picker.Province;
import net.melvono.base.dialog.AlertDialog;
import net.melvono.base.dialog.ConfirmDialog;
import net.melvono.base.dialog.PromptDialog;
import net.melvono.base.dialog.SheetDialog;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.myinterface.OnPickerDateListener;
import net.melvono.base.myinterface.OnPickerLinkageListener;
import net.melvono.base.myinterface.OnPickerSingleListener;

public class DialogUtils {

    /**
     * AlertDialog
     */
    public static void alert(Context context, String title, String msg, String text, AlertDialog.OnButtonClickListener listener) {
        new AlertDialog(context)
                .setTitle(title)
                .setMessage(msg)
                .setOk(text, listener)
                .show();
    }

    /**
     * 确认框
     */
    public static void confirm(Context context, String title, String msg, String okText, ConfirmDialog.OnButtonClickListener okListener, String cancelText, ConfirmDialog.OnButtonClickListener cancelListener) {
        new ConfirmDialog(context)
                .setTitle(title)
                .setMessage(msg)
                .setOk(okText, okListener)
                .setCancel(cancelText, cancelListener)
                .show();
    }

    /**
     * 表单简单输入框
     */
    public static void prompt(Context context, String title, String hint, String defauleStr, String okText, PromptDialog.OnButtonClickListener okListener, String cancelText, PromptDialog.OnButtonClickListener cancelListener) {
        // defauleStr is passed to setMessage, while hint is passed separately to setHint.
        new PromptDialog(context)
                .setTitle(title)
                .setHint(hint)
                .setMessage(defauleStr)
                .setOk(okText, okListener)
                .setCancel(cancelText, cancelListener)
                .show();
    }

    /**
     * 列表弹窗
     */
    public static void sheet(Context context, List<String> list, OnItemClickListener listener, SheetDialog.OnButtonClickListener clistener) {
        new SheetDialog(context)
                .setData(list)
                .setOnClickListener(listener)
                .setOnCancelClickListener(clistener)
                .show();
    }

    /**
     * 时间选择器
     * @param defauleDate   默认选中时间，为空时为当前时间       输入格式: 2008-01-01
     * @param minDate       滑动条最小时间，为空时为当前时间     输入格式: 2008-01-01
     * @param maxDate       滑动条最大时间，为空时为当前时间     输入格式: 2088-12-31
     */
    public static void DatePicker(Activity activity, String defauleDate, String minDate, String maxDate, final OnPickerDateListener listener) {
        // Hides the keyboard first so it does not cover the wheels.
        SoftInputUtils.hideSoftInput(activity);

        // Each of the three calendars starts at the current time and is replaced only when a
        // non-empty "yyyy-MM-dd" string is given.
        Calendar defauleCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(defauleDate)) {
            defauleCalendar.setTime(TimeUtils.stringToDate(defauleDate, "yyyy-MM-dd"));
        }
        Calendar minCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(minDate)) {
            minCalendar.setTime(TimeUtils.stringToDate(minDate, "yyyy-MM-dd"));
        }
        Calendar maxCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(maxDate)) {
            maxCalendar.setTime(TimeUtils.stringToDate(maxDate, "yyyy-MM-dd"));
        }

        // The chosen Date is formatted back to "yyyy-MM-dd" before it reaches the listener.
        TimePickerBuilder builder = new TimePickerBuilder(activity, (date, v) -> {
            if (listener != null) {
                listener.onResult(TimeUtils.dateToStr(date, "yyyy-MM-dd"));
            }
        });
        builder.setDate(defauleCalendar).setRangDate(minCalendar, maxCalendar)
                .build();

        builder.setSubmitText("确定");//确定按钮文字
        builder.setCancelText("取消");//取消按钮文字
        builder.setTitleText("请选择");//标题
        builder.setSubCalSize(18);//确定和取消文字大小
        builder.setTitleSize(20);//标题文字大小
        builder.setTitleColor(0xff000000);//标题文字颜色
        builder.setSubmitColor(0xff016EFF);//确定按钮文字颜色
        builder.setCancelColor(0xff016EFF);//取消按钮文字颜色
        builder.setTitleBgColor(0xffffffff);//标题背景颜色 Night mode
        builder.setBgColor(0xffffffff);//滚轮背景颜色 Night mode
        builder.setContentTextSize(18);//滚轮文字大小

        // Building after all setters means the shown view carries the default date, the range and
        // the styling set on the builder.
        builder.build().show();
    }

    /**
     * 单选选择器
     * @param list      数据
     * @param defaule   默认选中
     */
    public static void singlePicker(Activity activity, List<String> list, String defaule, final OnPickerSingleListener listener) {
        SoftInputUtils.hideSoftInput(activity);

        // The default is the first row when defaule is null or not in the list. The loop stops at
        // the first equal entry, so ["A","B","B"] with "B" selects index 1.
        int defaultPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            // Every element must be non-null, since equals is called on each one.
            if (list.get(i).equals(defaule)) {
                defaultPosition = i;
                break;
            }
        }

        OptionsPickerBuilder pickBuilder = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            if (listener != null) {
                // options1 is the index on the single wheel, mapped back to the string at that
                // position in the same list.
                listener.onResult(list.get(options1));
            }
        });

        pickBuilder.setSelectOptions(defaultPosition);

        pickBuilder.setSubmitText("确定");//确定按钮文字
        pickBuilder.setCancelText("取消");//取消按钮文字
        pickBuilder.setTitleText("请选择");//标题
        pickBuilder.setSubCalSize(18);//确定和取消文字大小
        pickBuilder.setTitleSize(20);//标题文字大小
        pickBuilder.setTitleColor(0xff000000);//标题文字颜色
        pickBuilder.setSubmitColor(0xff016EFF);//确定按钮文字颜色
        pickBuilder.setCancelColor(0xff016EFF);//取消按钮文字颜色
        pickBuilder.setTitleBgColor(0xffffffff);//标题背景颜色 Night mode
        pickBuilder.setBgColor(0xffffffff);//滚轮背景颜色 Night mode
        pickBuilder.setContentTextSize(18);//滚轮文字大小

        OptionsPickerView pickerView = pickBuilder.build();
        // One list gives a single wheel.
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * 联动选择器
     * @param list      数据
     * @param defauleProvince      默认省
     * @param defauleCity     默认市
     * @param defauleArea    默认区
     */
    public static void linkagePicker(Activity activity, List<Province> list, String defauleProvince, String defauleCity, String defauleArea, final OnPickerLinkageListener listener) {
        SoftInputUtils.hideSoftInput(activity);

        // Three parallel structures feed the linked wheels. options1Items[i] is province i's name,
        // options2Items[i] holds its city names, and options3Items[i][j] holds the area names of
        // its city j. For example, province P with cities C1 (areas A, B) and C2 (area D) gives
        // [P], [[C1, C2]], [[[A, B], [D]]].
        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();
        List<List<List<String>>> options3Items = new ArrayList<>();

        int defaultProvincePosition = 0;
        int defaultCityPosition = 0;
        int defaultAreaPosition = 0;
        for (int i = 0; i < list.size(); i++) {// 循环省市县数据
            // 每一省
            Province ptArea = list.get(i);
            // There is no break, so if several provinces share the name, the last one's index
            // wins. A null defauleProvince matches nothing and leaves index 0.
            if (ptArea.getText().equals(defauleProvince)) {
                defaultProvincePosition = i;
            }

            List<String> cityList1 = new ArrayList<>();// 市列表
            List<List<String>> areaList1 = new ArrayList<>();// 县区列表

            for (int j = 0; j < ptArea.getChildren().size(); j++) {// 循环市
                // 每一市
                City city = ptArea.getChildren().get(j);
                // City and district positions are taken only within the matching province and
                // city. With no break, the last match there wins.
                if (ptArea.getText().equals(defauleProvince) && city.getText().equals(defauleCity)) {
                    defaultCityPosition = j;
                }

                // ********** list中的区数据 **********
                List<String> cityList2 = new ArrayList<>();// 区列表
                for (int k = 0; k < city.getChildren().size(); k++) {// 循环区
                    Area area = city.getChildren().get(k);
                    if (ptArea.getText().equals(defauleProvince) && city.getText().equals(defauleCity)
                            && area.getText().equals(defauleArea)) {
                        defaultAreaPosition = k;
                    }
                    cityList2.add(area.getText());
                }
                cityList1.add(city.getText());
                areaList1.add(cityList2);
                // ********** end **********
            }
            // list中一省
            options1Items.add(ptArea.getText());
            options2Items.add(cityList1);
            options3Items.add(areaList1);
        }


        OptionsPickerBuilder pickBuilder = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            if (listener != null) {
                // The indexes are read back from the original list without checks, so each
                // selectable province needs at least one city and each city at least one area.
                Province newProvince = list.get(options1);
                City newCity = newProvince.getChildren().get(option2);
                Area newArea = newCity.getChildren().get(options3);
                listener.onResult(newProvince.getText(), newCity.getText(), newArea.getText());
            }
        });

        // Unmatched levels stay at 0. For example, a known province with an unknown city selects
        // that province, its first city and that city's first area.
        pickBuilder.setSelectOptions(defaultProvincePosition, defaultCityPosition, defaultAreaPosition);

        pickBuilder.setSubmitText("确定");//确定按钮文字
        pickBuilder.setCancelText("取消");//取消按钮文字
        pickBuilder.setTitleText("请选择");//标题
        pickBuilder.setSubCalSize(18);//确定和取消文字大小
        pickBuilder.setTitleSize(20);//标题文字大小
        pickBuilder.setTitleColor(0xff000000);//标题文字颜色
        pickBuilder.setSubmitColor(0xff016EFF);//确定按钮文字颜色
        pickBuilder.setCancelColor(0xff016EFF);//取消按钮文字颜色
        pickBuilder.setTitleBgColor(0xffffffff);//标题背景颜色 Night mode
        pickBuilder.setBgColor(0xffffffff);//滚轮背景颜色 Night mode
        pickBuilder.setContentTextSize(18);//滚轮文字大小

        OptionsPickerView pickerView = pickBuilder.build();
        // The nested lists let the second and third wheels follow the current province and city
        // selection.
        pickerView.setPicker(options1Items, options2Items, options3Items);
        pickerView.show();
    }

    /**
     * 权限未获取异常提示
     */
    public static void showPermissionErrorDialog(Context context){
        // Shows a single-button alert with a fixed message and no click listener.
        alert(context, "提示", "App权限申请失败，请在设置中打开相关权限！", "确定", null);
    }
}
