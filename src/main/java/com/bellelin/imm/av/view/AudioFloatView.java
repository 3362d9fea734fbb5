/*
 * Inflates the floating audio-call layout and exposes its photo and time views for callers to
 * update.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

public class AudioFloatView extends LinearLayout {
    public ImageView ivPhoto;
    public TextView tvTime;

    public AudioFloatView(Context context) {
        this(context, null);
    }

    public AudioFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_float, this);
        ivPhoto = (ImageView) findViewById(R.ViewIds.iv_user_photo);
        tvTime = (TextView) findViewById(R.ViewIds.tv_av_time);
    }
}
