/*
 * Centered, focusable popup sized to its content that shows a tip, an optional title and a button
 * whose only action is to dismiss it.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unity3d.player.R;

public class TipDialog extends PopupWindow {
    private TextView titleText;
    private TextView sureButton;

    private final Activity activity;

    /**
     * The tip text is set as given; the title and button keep the layout's text until the setters
     * below are called.
     */
    public TipDialog(Activity activity, String tip){
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.oasis_ar_common_tip_dialog, null);

        setContentView(contentView);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        TextView tvTip = contentView.findViewById(R.id.tv_tip_content);
        tvTip.setText(tip);
        titleText = contentView.findViewById(R.id.tv_tip_title);
        sureButton = contentView.findViewById(R.id.tv_tip_sure);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shown at the center of the activity's decor view with no offset.
     */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Null or empty input is ignored, leaving the current button text.
     */
    public void setSureText(String sureStr){
        if(!TextUtils.isEmpty(sureStr)) {
            sureButton.setText(sureStr);
        }
    }

    /**
     * Null or empty input is ignored, so the earlier title stays.
     */
    public void setTitle(String titleStr){
        if(!TextUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }
    }
}
