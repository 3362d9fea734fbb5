/*
 * Drives a capture overlay that switches between photo and video modes, runs an on-screen timer
 * while recording and reports each user action to a take listener. Tapping a mode item calls
 * setSelectedView, which swaps the shutter icon and shifts the mode strip. The shutter then either
 * asks for a photo or hides the controls and starts the chronometer. Whether a recording is in
 * progress is judged only by the chronometer being visible, and the stop, close and back paths all
 * check it. The close paths cast the parent to MediaMainView, so this view must sit directly
 * inside one.
 */
package com.talvaro.oasismedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaro.oasismedia.player.OnMediaPlayerLifeCycle;
import com.talvaro.oasismedia.popup.ConfirmWindow;
import com.unity3d.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RecordView extends FrameLayout implements OnMediaPlayerLifeCycle, MediaMainView.OnMediaBackListener {
    /**
     * Name of the private preferences file that remembers whether the recording tip was dismissed.
     */
    private final String mPreferName = "INSIGHT_RECORD_MODULE_PREFS";
    /**
     * Once true under this key, initView never inflates the tip again, including on later
     * launches.
     */
    private final String KEY_VIDEO_TIP_CLOSED = "key_video_tip_closed";
    /**
     * Run after the user confirms leaving a recording from onBackPressed, after the close button's
     * own work is done.
     */
    private OnClickListener mConfirmCallback;
    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initView, because initView looks up
        // every child by id.
        LayoutInflater.from(context).inflate(R.layout.oasis_media_record,this);
        initView();
    }

    /**
     * Restores the idle layout without stopping the chronometer; onResume, onVisibilityChanged and
     * the direct-exit path call it.
     */
    private void reset() {
        mTakeIV.setVisibility(View.VISIBLE);
        mCloseIV.setVisibility(View.VISIBLE);
        mBottonSwitchLL.setVisibility(View.VISIBLE);
        mChronometer.setVisibility(View.GONE);
        if (mTipView != null) {
            mTipView.setVisibility(GONE);
        }
    }

    /**
     * While null, no start, stop, photo, close or main-UI events are sent, and the shutter does
     * not start the clock.
     */
    private MediaMainView.OnMediaTakeListener mOnMediaTakeListener;

    private ImageView mTakeIV, mCloseIV;
    private Chronometer mChronometer;
    private LinearLayout mBottonSwitchLL;
    /**
     * Mode item currently selected; it stays null until the first pre-draw pass selects the record
     * item, and the shutter treats null as record mode.
     */
    private View mSlelectView;
    /**
     * Opacity of unselected mode items; the selected item is drawn at 1.
     */
    private float alpha = 0.6F;

    /**
     * Null when the tip was dismissed earlier or is dismissed now, so every use checks for null.
     */
    private View mTipView;
    private SharedPreferences mSharedPreferences;
    /**
     * Sets the flag even when nothing is recording; the stop event is sent only if a listener
     * exists and the chronometer is showing. Unlike stopRecordingUi, it leaves the tip visible.
     */
    void autoStopRecording() {
        autoStopped = true;
        if (mOnMediaTakeListener != null && mChronometer.getVisibility() == VISIBLE) {
            mChronometer.stop();
            mChronometer.setVisibility(View.GONE);
             mOnMediaTakeListener.onStopRecordVideo();
        }
    }

    /**
     * Returns true and shows the confirm window when recording; false tells the caller nothing was
     * intercepted.
     */
    boolean closeWhenRecording() {
        if(mChronometer.getVisibility() == VISIBLE) {
            onBackPressed();
            return true;
        }
        return false;
    }


    void initView() {
        mSharedPreferences = getContext().getSharedPreferences(mPreferName, Context.MODE_PRIVATE);
        mCloseIV = findViewById(R.id.oasis_media_close_iv);
        mCloseIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // UI is stopped first, then the parent is told to go back, and only then is the
                // listener sent stop and close.
                stopRecordingUi();
                ((MediaMainView) getParent()).onBackPressed(false, true);
                if(mOnMediaTakeListener != null ) {
                    mOnMediaTakeListener.onStopRecordVideo();
                    mOnMediaTakeListener.onClose();
                }
            }
        });
        mTakeIV = findViewById(R.id.oasis_media_take_iv);
        ViewStub viewStub = findViewById(R.id.oasis_record_tip_stub);
        // The tip is inflated once and kept hidden until the shutter starts a recording.
        if(!mSharedPreferences.getBoolean(KEY_VIDEO_TIP_CLOSED,false)) {
            mTipView = viewStub.inflate().findViewById(R.id.oasis_chronometer_rl);
            mTipView.setVisibility(GONE);
            findViewById(R.id.oasis_chronometer_tip_close_iv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After inflation a ViewStub forwards visibility to its inflated layout, which
                    // hides the tip; the flag is persisted and mTipView cleared so later
                    // recordings skip it.
                    viewStub.setVisibility(GONE);
                    mSharedPreferences.edit().putBoolean(KEY_VIDEO_TIP_CLOSED,true).apply();
                    mTipView = null;
                }
            });
        }
        mChronometer = findViewById(R.id.oasis_video_chronometer);

        mChronometer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the running clock offers two choices: stop and save, or exit directly.
                final ConfirmWindow confirmWindow = new ConfirmWindow(getContext(), "是否要停止AR场景录制？", "停止并保存","直接退出");
                confirmWindow.show(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmWindow.dismiss();

                        // Stop-and-save sends the stop event and freezes the clock, but the
                        // chronometer stays visible and the controls stay hidden.
                        if(mOnMediaTakeListener != null) {
                            mOnMediaTakeListener.onStopRecordVideo();
                            mChronometer.stop();
                        }
                    }
                },new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Direct exit runs the same close sequence as the close button, then sends
                        // enter-main-UI and restores the idle controls.
                        stopRecordingUi();
                        ((MediaMainView) getParent()).onBackPressed(true, false);
                        if (mOnMediaTakeListener != null) {
                            mOnMediaTakeListener.onStopRecordVideo();
                            mOnMediaTakeListener.onClose();
                        }
                        confirmWindow.dismiss();
                        if (mOnMediaTakeListener != null) {
                            mOnMediaTakeListener.onEnterMainUI();
                        }
                        reset();
                    }
                });
            }
        });
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Replaces the default text with HH:mm:ss; for example, 3725000 ms elapsed becomes
                // 01:02:05. UTC keeps the device time zone from shifting the hours, and times of
                // 24 hours or more wrap back to 00.
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                Date d=new Date(elapsedMillis);

                SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                mChronometer.setText(sdf.format(d));
            }
        });

        mTakeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each new shutter press clears the flag from an earlier auto-stop.
                autoStopped = false;

                // Any selection other than the record item means photo mode; a null selection
                // falls through to recording.
                if (mSlelectView != null && mSlelectView.getId() != R.id.oasis_media_record_tv) {
                    if(mOnMediaTakeListener != null) {
                        mOnMediaTakeListener.onPhotoShot();
                    }
                } else {
                    mTakeIV.setVisibility(View.GONE);
                    mCloseIV.setVisibility(View.GONE);
                    mBottonSwitchLL.setVisibility(View.GONE);
                    mChronometer.setVisibility(View.VISIBLE);
                    if (mTipView != null) {
                        mTipView.setVisibility(VISIBLE);
                    }
                    if(mOnMediaTakeListener != null) {
                        mOnMediaTakeListener.onStartRecordVideo();
                        // The base is set after onStartRecordVideo returns, so the clock counts
                        // from that moment.
                        mChronometer.setBase(SystemClock.elapsedRealtime());
                        mChronometer.start();
                    }
                }
            }
        });
        mBottonSwitchLL = findViewById(R.id.oasis_media_ll);
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedView(v);
            }
        };
        // Every mode item shares one listener and starts dimmed until it is selected.
        for(int i = 0; i < mBottonSwitchLL.getChildCount(); i++) {
            View v1 =  mBottonSwitchLL.getChildAt(i);
            v1.setOnClickListener(l);
            v1.setAlpha(alpha);
        }
        // The selection needs measured widths, so it is deferred to the first pre-draw. The
        // listener removes itself, and returning false skips this frame so the next one uses the
        // new margin; the strip is shown only after the margin is set.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                setSelectedView(mBottonSwitchLL.findViewById(R.id.oasis_media_record_tv));
                getViewTreeObserver().removeOnPreDrawListener(this);
                mBottonSwitchLL.setVisibility(VISIBLE);
                return false;
            }
        });
    }


    /**
     * True once a pause has forced a stop, until the next shutter press; callers read it through
     * isAutoStopped.
     */
    private  boolean autoStopped;

    boolean isAutoStopped() {
        return autoStopped;
    }
    @Override
    public void onBackPressed() {
        // When recording, confirming clicks the close button, which stops the UI and notifies the
        // parent and listener, then runs mConfirmCallback; when idle, the close path runs at once.
        if(mChronometer.getVisibility() == VISIBLE) {
            final ConfirmWindow confirmWindow = new ConfirmWindow(getContext(), "退出AR，录制的视频将不会保存，确认是否退出？", "退出", "取消");
            confirmWindow.show(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseIV.performClick();
                    confirmWindow.dismiss();
                    if(mConfirmCallback != null) {
                        mConfirmCallback.onClick(v);
                    }
                }
            });
        }else {
            mCloseIV.performClick();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPaused() {
        // Pausing the host ends any recording in progress.
        autoStopRecording();
    }

    @Override
    public void onResume() {
        // Resets only when a listener exists, matching the visibility path below.
        if(mOnMediaTakeListener != null) {
            mOnMediaTakeListener.onEnterMainUI();
            reset();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible again sends enter-main-UI and restores idle controls, but only when a
        // listener is set.
        if(visibility == VISIBLE) {
            if(mOnMediaTakeListener != null) {
                mOnMediaTakeListener.onEnterMainUI();
                reset();
            }
        }
    }

    public void setOnMediaTakeListener(MediaMainView.OnMediaTakeListener onMediaTakeListener, OnClickListener confirmCallback) {
        mOnMediaTakeListener = onMediaTakeListener;
        mConfirmCallback = confirmCallback;
    }

    /**
     * Selecting the item that is already selected does nothing. Otherwise the strip's left margin
     * is recomputed from measured widths. With a 1080 px view, a 120 px item and a 360 px strip,
     * record mode gives 540 − 60 = 480 and other modes give 540 − 360 + 60 = 240. The layout
     * params are changed in place, so requestLayout applies them.
     */
    void setSelectedView(View onClickView) {
        if (onClickView == mSlelectView) {
            return;
        }

        FrameLayout.LayoutParams takeIVLayoutParams = (LayoutParams) mBottonSwitchLL.getLayoutParams();
        int leftMargin;
        if (onClickView.getId() == R.id.oasis_media_record_tv) {
            mTakeIV.setImageResource(R.drawable.oasis_media_main_recording);
            leftMargin = (getMeasuredWidth() / 2) - (onClickView.getMeasuredWidth() / 2);
        } else {
            mTakeIV.setImageResource(R.drawable.oasis_media_main_shot);
            leftMargin = getMeasuredWidth() / 2 - mBottonSwitchLL.getMeasuredWidth() + (onClickView.getMeasuredWidth() / 2);
        }
        takeIVLayoutParams.leftMargin = leftMargin;
        if (mSlelectView != null)
            mSlelectView.setAlpha(alpha);
        onClickView.setAlpha(1f);
        mSlelectView = onClickView;

        requestLayout();
    }

    /**
     * Changes only the UI and sends no listener event; callers that need a stop event send it
     * themselves.
     */
    public void stopRecordingUi() {
        if (mChronometer.getVisibility() == VISIBLE) {
            mChronometer.stop();
            mChronometer.setVisibility(View.GONE);
            if (mTipView != null) {
                mTipView.setVisibility(GONE);
            }
        }
    }

}
