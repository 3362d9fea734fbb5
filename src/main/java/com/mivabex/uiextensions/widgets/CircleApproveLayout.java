package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

/**
 * The circle-approve bar of the review page: one labelled button a tool (typewriter, pencil,
 * comment, highlight, strikeout, more); a tap goes to the listener set with setOnMyClickListener, which
 * tells the tools apart by the button's id.
 */
public class CircleApproveLayout extends LinearLayout {
    private static final int[][] TOOLS = {
            {R.id.typeWriterBtn, R.string.fun_typewriter},
            {R.id.ll_pencil, R.string.fun_pencil},
            {R.id.ll_note, R.string.fun_comment},
            {R.id.ll_highlight, R.string.fun_highlight},
            {R.id.ll_strikeout, R.string.fun_strikeout},
            {R.id.ll_more, R.string.fun_more},
    };

    public CircleApproveLayout(Context context) {
        this(context, null);
    }

    public CircleApproveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int[] tool : TOOLS) {
            TextView button = new TextView(context);
            button.setId(tool[0]);
            button.setText(tool[1]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(16, 16, 16, 16);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnMyClickListener(View.OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
