/*
 * A call control bar with mic, speaker and hang-up buttons. Mic and speaker state live in two
 * flags, and a tap flips the flag, swaps the icon and notifies the optional listener. The setters
 * update only the flag and icon, so a state set in code is not echoed back to the listener. Before
 * any listener is set, taps still toggle the icons.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

public class AudioBottomView extends LinearLayout {

    /**
     * The starting state is mic open and speaker off, applied to the icons in the constructor.
     */
    boolean isMicOpen = true;
    boolean isSpkOpen = false;
    ImageView ivMic;
    ImageView ivSpc;
    TextView tvTime;

    public AudioBottomView(Context context) {
        this(context, null);
    }

    public AudioBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_av_call_audio_bottom, this);
        ivMic = findViewById(R.ViewIds.iv_audio_mute_icon);
        ivSpc = findViewById(R.ViewIds.iv_audio_speaker_icon);
        tvTime = findViewById(R.ViewIds.tv_av_time);
        // Must run after the findViewById calls above, since the setters touch ivMic and ivSpc.
        setMicStatus(isMicOpen);
        setSpkStatus(isSpkOpen);
        ivMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isMicOpen = !isMicOpen;
                setMicStatus(isMicOpen);
                if (audioBottomListener != null) {
                    audioBottomListener.micStateChange(isMicOpen);
                }
            }
        });

        ivSpc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSpkOpen = !isSpkOpen;
                setSpkStatus(isSpkOpen);
                if (audioBottomListener != null) {
                    audioBottomListener.spkStateChange(isSpkOpen);
                }
            }
        });

        findViewById(R.ViewIds.iv_hangup_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioBottomListener != null) {
                    audioBottomListener.hangup();
                }
            }

        });
    }

    /**
     * Keeps the flag and icon in sync without calling the listener, so the next tap toggles from
     * this value.
     */
    public void setMicStatus(boolean isMicOpen) {
        this.isMicOpen = isMicOpen;
        if (this.isMicOpen) {
            ivMic.setImageResource(R.drawable.im_av_mic_open);
        } else {
            ivMic.setImageResource(R.drawable.im_av_mic_close);
        }
    }

    public void setSpkStatus(boolean isSpkOpen) {
        this.isSpkOpen = isSpkOpen;

        if (this.isSpkOpen) {
            ivSpc.setImageResource(R.drawable.im_av_speak_open);
        } else {
            ivSpc.setImageResource(R.drawable.im_av_speak_close);
        }
    }

    public void showtiem(String time) {
        tvTime.setText(time);
    }

    public interface AudioBottomListener {
        void micStateChange(boolean enable);

        void spkStateChange(boolean enable);

        void hangup();
    }

    /**
     * Read at click time, so it may be set after construction; if it is null, taps only change
     * icons.
     */
    AudioBottomListener audioBottomListener;

    public void setAudioBottomListener(AudioBottomListener audioBottomListener) {
        this.audioBottomListener = audioBottomListener;
    }
}
