/*
 * Shows a centered, short toast built from the custom layout_toast view, with an icon and optional
 * text. The three methods differ only in their icon: toast_ok, toast_bad or toast_tip. Each
 * switches to the application context before inflating, so the toast keeps no reference to an
 * Activity passed in. context must be non-null.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.melvono.base.R;

public class ToastUtils {

    public static void showOk(Context context, String text) {
        context = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast, null);

        ImageView iv_toast = (ImageView) layout.findViewById(R.id.iv_toast);
        iv_toast.setImageResource(R.mipmap.toast_ok);

        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        // Null or empty text hides the text view with GONE, leaving a toast that shows only the
        // icon.
        if(TextUtils.isEmpty(text)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(text);
        }

        // A Toast given a custom view through setView shows that view in place of the standard
        // text toast.
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Zero x and y offsets keep the toast at the exact center of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showBad(Context context, String text) {
        context = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast, null);

        ImageView iv_toast = (ImageView) layout.findViewById(R.id.iv_toast);
        // Only this icon resource differs from showOk.
        iv_toast.setImageResource(R.mipmap.toast_bad);

        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        if(TextUtils.isEmpty(text)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(text);
        }

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showTip(Context context, String text) {
        context = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast, null);

        ImageView iv_toast = (ImageView) layout.findViewById(R.id.iv_toast);
        // Only this icon resource differs from showOk and showBad.
        iv_toast.setImageResource(R.mipmap.toast_tip);

        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        if(TextUtils.isEmpty(text)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(text);
        }

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
