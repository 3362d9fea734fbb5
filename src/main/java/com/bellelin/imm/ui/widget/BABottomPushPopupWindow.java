/*
 * Wraps a full-width, content-height PopupWindow that slides in at the bottom of an activity's
 * window. initView sets the content and must run before show.
 */
package com.bellelin.imm.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellelin.imm.R;

/**
 * A menu that slides in at the bottom of the screen, with the content of a layout.
 */
public class BABottomPushPopupWindow extends PopupWindow {

    private final Context context;

    public BABottomPushPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background set, even a transparent one, a touch outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.Animations_BottomPush);
    }

    /** @return the inflated content view */
    public View initView(int layoutID) {
        View view = LayoutInflater.from(context).inflate(layoutID, null);
        setContentView(view);
        return view;
    }

    public void show(Activity activity) {
        // Anchoring to the decor view places the popup at the window's bottom edge whichever view
        // has focus.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
