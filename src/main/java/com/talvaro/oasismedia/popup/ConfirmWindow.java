/*
 * Shows a full-screen popup that inflates a given layout and sets a message, an OK label and, when
 * cancel text is non-empty, a cancel label, over a dimmed background. A tap on the root view or on
 * the cancel button dismisses the popup; the OK area gets a handler only when one is passed to
 * show. The chainable setters restyle the texts after construction. mCancelTV and mCancelView are
 * assigned only when cancelText is non-empty, so the cancel-side setters and listeners depend on
 * that.
 */
package com.talvaro.oasismedia.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unity3d.player.R;

public class ConfirmWindow extends PopupWindow {

    private TextView mConfirmContentTV;
    private TextView mCancelTV;
    private TextView mOkTV;
    /**
     * This is the inflated root view: it is the popup content, the tap-to-dismiss area and the
     * anchor view passed to showAtLocation.
     */
    private View window;
    /**
     * OK tap target; it receives a handler only through show(okListener).
     */
    View mOkView;
    /**
     * Stays null when the constructor gets empty or null cancel text.
     */
    private View mCancelView;

    public ConfirmWindow(Context context, int layoutId, String confirmContent, String okText, String cancelText) {
        this(context, layoutId, null, null, confirmContent, okText, cancelText);
    }

    public ConfirmWindow(Context context, int layoutId, String titleString, String subTitleString, String confirmContent, String okText,
            String cancelText) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        window = inflater.inflate(layoutId, null);
        setContentView(window);
        // MATCH_PARENT in both directions makes the root cover the screen, so taps anywhere
        // outside the buttons land on it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 这里dismiss 对话框生效的一个非常重要的地方
        setBackgroundDrawable(new ColorDrawable(0x7f000000));
        setOutsideTouchable(true);
        mConfirmContentTV = window.findViewById(R.id.confirm_content_tv);
        mConfirmContentTV.setText(confirmContent);
        mOkView = window.findViewById(R.id.ok_btn_rl);
        mOkTV = window.findViewById(R.id.ok_tv);
        mOkTV.setText(okText);

        // 点击窗口任意处关闭
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With empty cancel text, the cancel views are left as the layout defines them and get no
        // handler.
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelView = window.findViewById(R.id.cancel_btn_rl);
            mCancelTV = window.findViewById(R.id.cancel_tv);
            mCancelTV.setText(cancelText);
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        setAnimationStyle(R.style.search_popup_animation_style);
        // With clipping disabled, the popup window may extend past the screen bounds.
        setClippingEnabled(false);
    }

    /**
     * This uses the default confirm layout, so the ids looked up in the main constructor must
     * exist in it.
     */
    public ConfirmWindow(Context context, String confirmContent, String okText, String cancelText) {
        this(context, R.layout.oasis_confirm_window, confirmContent, okText, cancelText);
    }

    public ConfirmWindow setButtonNormal() {
        mOkTV.setTypeface(null, Typeface.NORMAL);
        mCancelTV.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public ConfirmWindow setContentTextColor(int color) {
        mConfirmContentTV.setTextColor(color);
        return this;
    }

    public ConfirmWindow setContentTextGravity(int gravity) {
        mConfirmContentTV.setGravity(gravity);
        return this;
    }

    public ConfirmWindow setContentTextSize(int size) {
        // Sizes are taken in dp, so 16 gives 16 dp text regardless of screen density.
        mConfirmContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /**
     * "Left" refers to the OK text; the right-button setters below act on the cancel text.
     */
    public ConfirmWindow setLeftButtonTextColor(int color) {
        mOkTV.setTextColor(color);
        return this;
    }

    public ConfirmWindow setLeftButtonTextSize(int size) {
        mOkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ConfirmWindow setRightButtonTextColor(int color) {
        mCancelTV.setTextColor(color);
        return this;
    }

    public ConfirmWindow setRightButtonTextSize(int size) {
        mCancelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public void show() {
        // This shows the popup without wiring the OK area.
        showAtLocation(window, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void show(View.OnClickListener okListener) {
        if (okListener != null && mOkView != null) {
            mOkView.setOnClickListener(okListener);
        }
        showAtLocation(window, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * A non-null cancel listener replaces the default dismiss handler, so the popup stays open on
     * cancel unless that listener dismisses it.
     */
    public void show(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (cancelListener != null && mCancelView != null) {
            mCancelView.setOnClickListener(cancelListener);
        }
        show(okListener);
    }
}
