/*
 * Builds a popup holding a dark row with one white text item per entry, and shows it above the
 * anchor view on long press. Tapping an item dismisses the popup and reports the item's index. An
 * indicator view, if one was set beforehand, is appended under the row the first time the popup
 * opens. Until init has run, dp2px works with density 1.
 */
package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The row of actions (copy, revoke, reply ...) shown above a long-pressed message.
 */
public class BACopyPopupList {

    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context context;
    private View anchor;
    private View indicator;

    public BACopyPopupList() {
    }

    /**
     * Replaces the anchor's long-click listener. Call setIndicatorView before the first long press
     * if the mark is wanted.
     */
    public void init(Context context, View anchor, List<?> items, OnPopupListClickListener listener) {
        this.context = context;
        this.anchor = anchor;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.DKGRAY);
        column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PopupWindow window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(String.valueOf(items.get(i)));
            item.setTextColor(Color.WHITE);
            item.setPadding(dp2px(12), dp2px(8), dp2px(12), dp2px(8));
            item.setOnClickListener(v -> {
                window.dismiss();
                // The middle argument is always 0; only the anchor and the item index carry
                // information.
                listener.onPopupListClick(anchor, 0, position);
            });
            row.addView(item);
        }
        anchor.setOnLongClickListener(v -> {
            // The parent check keeps the indicator from being added twice, which would throw,
            // since a view can have only one parent.
            if (indicator != null && indicator.getParent() == null) {
                column.addView(indicator);
            }
            // The negative offset of the anchor's height plus 48 dp lifts the popup from below the
            // anchor to above it.
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - dp2px(48), Gravity.CENTER);
            return true;
        });
    }

    public int dp2px(float dp) {
        float density = context == null ? 1 : context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 9 dp at density 1.5 gives 13.5 + 0.5 = 14 px.
        return (int) (dp * density + 0.5f);
    }

    /** a small down-pointing mark under the row */
    public View getDefaultIndicatorView(int width, int height, int color) {
        View v = new View(context == null ? anchor.getContext() : context);
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        v.setBackground(d);
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }

    public void setIndicatorView(View indicator) {
        this.indicator = indicator;
    }
}
