/*
 * Builds and shows a custom toast: a TextView with white text and a drawable background, placed at
 * the bottom centre, showing the message for the duration given at construction. It creates views,
 * so run() must be called on the UI thread; ToastUtil.postToast does this through
 * Activity.runOnUiThread.
 */
package app.ofd.freetext.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivabex.uiextensions.R;

public class ToastRunnable implements Runnable {
    public final String message;
    public final int duration;
    public final Activity activity;

    public ToastRunnable(Activity activity, int duration, String message) {
        this.activity = activity;
        this.duration = duration;
        this.message = message;
    }

    @Override
    public void run() {
        // The Toast and the TextView are built from the application context, but the background
        // drawable is resolved through the activity.
        Context appContext = activity.getApplicationContext();

        //实例化Toast对象
        Toast toast = new Toast(activity.getApplicationContext());
        //设置Toast显示的位置
        int xOffset = DisplayUtils.dpToPx(appContext, 100);
        int padding = DisplayUtils.dpToPx(appContext, 20);
        int paddingUpDown = DisplayUtils.dpToPx(appContext, 10);

        // xOffset is passed as the y offset, so the toast sits 100 dp above the bottom edge with
        // no horizontal shift.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0, xOffset);
        //设置显示的时间
        toast.setDuration(duration);
        //实例化TextView对象
        TextView textView = new TextView(activity.getApplicationContext());
        //设置TextView的内边距,以像素为单位
        textView.setPadding(padding,paddingUpDown, padding,paddingUpDown);
        //设置文本框的颜色
        textView.setTextColor(Color.WHITE);
        //设置文本框的背景
        textView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.toast_bg_selector));
        //设置文本框显示的内容
        textView.setText(message);
        //把TextView设置给Toast作为它的显示View
        toast.setView(textView);
        //显示Toast
        toast.show();

    }
}
