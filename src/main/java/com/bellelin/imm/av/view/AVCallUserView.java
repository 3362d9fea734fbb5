/*
 * Inflates the call participant layout and exposes its photo, name and status-tip views as public
 * fields for callers to fill.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

public class AVCallUserView extends LinearLayout {
    public ImageView ivPhoto;
    public TextView tvName;
    public TextView tvTip;

    public AVCallUserView(Context context) {
        this(context, null);
    }

    public AVCallUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_av_call_user_view, this);
        ivPhoto = findViewById(R.ViewIds.iv_user_photo);
        tvName = findViewById(R.ViewIds.tv_user_name);
        tvTip = findViewById(R.ViewIds.tv_status_tip);

    }

    /**
     * Uses INVISIBLE rather than GONE, so the tip keeps its space and the layout does not shift.
     */
    public void hideTip() {
        tvTip.setVisibility(INVISIBLE);
    }

}
