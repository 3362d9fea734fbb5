/*
 * Horizontal row of a small icon and a Chronometer that counts elapsed time from when the view
 * becomes visible and halts when it becomes gone. On each chronometer tick, the text is padded to
 * HH:MM:SS and a single fade of the icon restarts, so the icon blinks once per tick. The
 * visibility callback drives startTimer and stopTimer.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaro.DensityUtils;
import com.unity3d.player.R;

/**
 * Chronometer with a blinking icon, started when shown and stopped when gone.
 */

public class RecordingTimerView extends LinearLayout {

    private Chronometer chronometer;
    private ImageView icon;
    private AlphaAnimation blinkAnimation;

    /**
     * 510 ms for one fade from full opacity to 10%.
     */
    private static final int fadeDurationMs = 255 * 2;

    private void startTimer() {
        icon.startAnimation(blinkAnimation);
        // Resetting the base to now makes every showing restart the count from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    public RecordingTimerView(Context context) {
        super(context);
        init(context);
    }

    public RecordingTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        int space = DensityUtils.dpToPx(context, 10);

        chronometer = new Chronometer(context);
        chronometer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The default Chronometer text is MM:SS or H:MM:SS. Prefixing gives 00:MM:SS or
                // 0H:MM:SS; for example, 01:05 becomes 00:01:05.
                if (chronometer.getText().length() == 5) {
                    chronometer.setText("00:" + chronometer.getText().toString());
                }else if(chronometer.getText().length() == 7) {
                    chronometer.setText("0" + chronometer.getText().toString());
                }
                // Clearing first lets the one-shot fade start again from full opacity on each
                // tick.
                icon.clearAnimation();
                icon.startAnimation(blinkAnimation);
            }
        });

        LinearLayout.LayoutParams chronometer_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chronometer_param.rightMargin = space;

        icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.oasis_ar_recording_chrono);
        // The icon is a 10 dp square with 10 dp above, below and to its left, and 5 dp before the
        // text; the text keeps a 10 dp right margin.
        LinearLayout.LayoutParams icon_param = new  LinearLayout.LayoutParams(space, space);
        icon_param.setMargins(space, space, space/2, space);

        this.addView(icon, icon_param);
        this.addView(chronometer, chronometer_param);

        blinkAnimation = new AlphaAnimation(1.0f, 0.1f);
        blinkAnimation.setDuration(fadeDurationMs);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        // With a repeat count of zero the reverse mode has no effect, so the icon fades once and
        // then returns to full opacity; the tick listener supplies the repetition.
        blinkAnimation.setRepeatCount(0);

        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    protected void stopTimer() {
        chronometer.stop();
        icon.clearAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes. INVISIBLE neither starts nor
        // stops the timer.
        if (visibility == View.VISIBLE) {
            startTimer();
        } else if (visibility == View.GONE) {
            stopTimer();
        }
    }
}
