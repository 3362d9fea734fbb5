/*
 * Fixed-size 351x166 dp confirmation popup shown at the bottom of the activity window. Cancel only
 * dismisses; confirm calls the listener's onConfirm and then dismisses. An optional style recolors
 * the confirm button with a two-color diagonal gradient and sets the corner radius of both
 * buttons.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvaro.DensityUtils;
import com.netease.insightar.entity.SettingStyle;
import com.unity3d.player.R;

public class ExitConfirmPopup extends PopupWindow {
    public interface ExitConfirmListener{
        void onConfirm();
    }

    private TextView confirmButton;
    private TextView cancelButton;

    private final Activity activity;

    /**
     * The listener is stored without a check and called on confirm, so it must not be null. Style
     * may be null to keep the layout's own look.
     */
    public ExitConfirmPopup(Activity activity, SettingStyle style, ExitConfirmListener listener){
        this.activity = activity;
        this.listener = listener;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_exitconfirm, null);

        setContentView(contentView);
        setOutsideTouchable(false);
        setWidth(DensityUtils.dpToPx(activity, 351));
        setHeight(DensityUtils.dpToPx(activity, 166));
        setFocusable(true);

        cancelButton = contentView.findViewById(R.id.tvCancel);
        confirmButton = contentView.findViewById(R.id.tvConfirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });

        if (style != null){
            applyStyle(style);
        }
    }

    private void applyStyle(SettingStyle style) {

        // Reads the first two entries of the button color list, so that list needs at least two
        // strings that Color.parseColor accepts; it throws on any other text.
        int[] colors = new int[]{Color.parseColor(style.getButtonColor().get(0)), Color.parseColor(style.getButtonColor().get(1))};

        // The casts need the layout to give both buttons GradientDrawable backgrounds, which are
        // then changed directly.
        GradientDrawable drawable = (GradientDrawable) confirmButton.getBackground();
        drawable.setColors(colors);
        drawable.setCornerRadius(DensityUtils.dpToPx(activity, style.getButtonCornerRadius()));
        drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable drawableCancel = (GradientDrawable) cancelButton.getBackground();
        drawableCancel.setCornerRadius(DensityUtils.dpToPx(activity, style.getButtonCornerRadius()));
    }

    private ExitConfirmListener listener;

    public void show() {
        // The 60 px offset lifts the popup above the decor view's bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 60);
    }
}
