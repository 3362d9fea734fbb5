/*
 * Shows centered custom toasts built from the mzt_layout_toast layout, which holds an icon and a
 * text view. showOk and showBad set a success or failure icon and hide the text when the message
 * is empty. showShort and showLong hide the icon, zero the text margins and differ only in
 * duration. Each call inflates a fresh view and creates a new Toast, so nothing is shared between
 * calls.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.melvono.base.utils.MarginUtils;
import net.quamebex.android.mztapp.R;

/**
 * @DESC 弹窗提示
 */

public class ToastUtils {

    /**
     * 成功风格的弹框
     *
     * @param mContext
     * @param _msg     提示内容
     */
    public static void showOk(Context mContext, String _msg) {
        // The application context is used so the toast and its view hold no reference to the
        // calling Activity, which may finish while the toast is still visible.
        Context context = mContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is null because the view is attached through Toast.setView, not to any
        // hierarchy here.
        View view = inflater.inflate(R.layout.mzt_layout_toast, null);

        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        iv_toast.setImageResource(R.mipmap.mzt_toast_ok);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        // An empty or null message hides the text, so only the icon shows.
        if (TextUtils.isEmpty(_msg)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(_msg);
        }

        Toast toast = new Toast(context);
        // 这里设置的是toast的位置使其居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // setView makes the toast draw this custom layout instead of the default text toast.
        toast.setView(view);
        toast.show();
    }

    /**
     * 失败风格的弹框
     *
     * @param mContext
     * @param _msg     提示内容
     */
    public static void showBad(Context mContext, String _msg) {
        Context context = mContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mzt_layout_toast, null);

        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        // This differs from showOk only in the failure icon; StartMZTActivity uses it for network
        // errors and server messages.
        iv_toast.setImageResource(R.mipmap.mzt_toast_bad);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        if (TextUtils.isEmpty(_msg)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(_msg);
        }

        Toast toast = new Toast(context);
        // 这里设置的是toast的位置使其居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 短时间显示的纯文字弹框
     *
     * @param mContext
     * @param _msg     提示内容
     */
    public static void showShort(Context mContext, String _msg) {
        Context context = mContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mzt_layout_toast, null);

        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        // In the text-only style the icon is removed and the text's margins are set to 0 dp on all
        // four sides.
        iv_toast.setVisibility(View.GONE);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        MarginUtils.setViewMarginDp(context, tv_toast, 0, 0, 0, 0);
        // Unlike showOk and showBad, an empty message is not hidden here; it shows an empty text
        // view.
        tv_toast.setText(_msg);

        Toast toast = new Toast(context);
        // 这里设置的是toast的位置使其居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 长时间显示的纯文字弹框
     *
     * @param mContext
     * @param _msg     提示内容
     */
    public static void showLong(Context mContext, String _msg) {
        Context context = mContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mzt_layout_toast, null);

        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        iv_toast.setVisibility(View.GONE);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        MarginUtils.setViewMarginDp(context, tv_toast, 0, 0, 0, 0);
        tv_toast.setText(_msg);

        Toast toast = new Toast(context);
        // 这里设置的是toast的位置使其居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        // LENGTH_LONG is the only difference from showShort.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
