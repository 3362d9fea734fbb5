/*
 * Full-screen popup over a half-transparent black backdrop that shows a message with an OK button.
 * When cancel text is given, it also shows a cancel button that dismisses by default. As a
 * BasePopupWindow, it hides the system UI again on dismiss. Setters return this for chaining, and
 * showWithOkListener, showWithListeners or show then display it centered vertically on the decor
 * view.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.unity3d.player.R;

public class TwoButtonDialog extends BasePopupWindow  {
    private TextView contentText, okText, cancelText;
    private View okView, cancelView;
    private View rootView;

    /**
     * 构造函数：自定义布局&按钮文案
     * @param activity 当前Activity
     * @param rootLayoutId 自定义布局id
     * @param content 提示内容
     * @param okText "确认"按钮文字
     * @param cancelText "取消"按钮文字
     */
    public TwoButtonDialog(Activity activity, int rootLayoutId, String content,
                           String okText, String cancelText) {
        this(activity, rootLayoutId, null, null, content, okText, cancelText);
    }

    /**
     * 构造函数：自定义布局&按钮文案&提示文案
     * @param activity 当前Activity
     * @param rootLayoutId 自定义布局id
     * @param content 提示内容
     * @param okText "确认"按钮文字
     * @param cancelText "取消"按钮文字
     */
    private TwoButtonDialog(Activity activity, int rootLayoutId, String isCloudButton, String haveCloudContent,
                           String content, String okText, String cancelText) {
        super(activity);
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater the constructor stops early and every view field stays null, so the
        // later setters and show methods would throw.
        if (mLayoutInflater == null) return;

        rootView = mLayoutInflater.inflate(rootLayoutId, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // An alpha of 0x7F is 127 out of 255, about half opacity, so the screen behind shows
        // through darkened.
        setBackgroundDrawable(new ColorDrawable(0x7F000000));

        contentText = rootView.findViewById(R.id.confirm_content_tv);
        contentText.setText(content);

        // No click listener is attached to the OK view here; it acts only once showWithOkListener
        // is given one.
        okView = rootView.findViewById(R.id.ok_btn_rl);
        this.okText = rootView.findViewById(R.id.ok_tv);
        this.okText.setText(okText);

        // 不设置取消按钮
        if (TextUtils.isEmpty(cancelText)) {
            // With null or empty cancel text, cancelView and cancelText stay null, and the default
            // dismiss is not wired. resetTypeface and the cancel setters would throw in that case,
            // so they need non-empty cancel text.
            return;
        }

        cancelView = rootView.findViewById(R.id.cancel_btn_rl);
        this.cancelText = rootView.findViewById(R.id.cancel_tv);
        this.cancelText.setText(cancelText);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Clears bold or italic styling from both button labels; the cancel label must be bound.
     */
    public TwoButtonDialog resetTypeface(){
        okText.setTypeface(null, Typeface.NORMAL);
        cancelText.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public TwoButtonDialog setContentColor(@ColorInt int color){
        contentText.setTextColor(color);
        return this;
    }

    public void showWithOkListener(View.OnClickListener okButtonListener) {
        // A null listener or a missing OK view keeps any earlier OK listener.
        if (okButtonListener != null && okView != null)
            okView.setOnClickListener(okButtonListener);

        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void showWithListeners(View.OnClickListener okButtonListener, View.OnClickListener cancelListener) {
        // A non-null listener replaces the default dismiss on cancel, so it must dismiss the popup
        // itself if that is wanted.
        if (cancelListener != null && cancelView != null)
            cancelView.setOnClickListener(cancelListener);

        showWithOkListener(okButtonListener);
    }

    public void setContentText(String contentText) {
        this.contentText.setText(contentText);
    }

    public TwoButtonDialog setContentGravity(int gravity){
        this.contentText.setGravity(gravity);
        return this;
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Sizes are in dp, so unlike sp they ignore the user's font scale.
     */
    public TwoButtonDialog setContentTextSize(int textSize){
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return this;
    }

    public TwoButtonDialog setOkTextColor(@ColorInt int color) {
        this.okText.setTextColor(color);
        return this;
    }

    public TwoButtonDialog setOkTextSize(int textSize){
        this.okText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return this;
    }

    public TwoButtonDialog setCancelTextColor(@ColorInt int color) {
        this.cancelText.setTextColor(color);
        return this;
    }

    public TwoButtonDialog setCancelTextSize(int textSize){
        this.cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return this;
    }
}
