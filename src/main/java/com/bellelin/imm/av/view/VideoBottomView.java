/*
 * Bottom control bar of a video call. It inflates its layout into itself and turns taps on the
 * microphone, camera, switch-camera and hang-up icons into calls on a VideoBottomListener set from
 * outside. The public mic and camera flags are changed both by the click handlers and by
 * setMicStatus/setCmrStatus, and each change redraws the matching icon. The listener hears only
 * about taps, not about setter calls. isChange blocks camera toggles and further switches for 1.5
 * s after a switch request. showOnOneLine and showOnTwoLine move the hang-up item between the row
 * of items and the outer container.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellelin.imm.R;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.ViewUtil;

public class VideoBottomView extends LinearLayout {
    private ImageView ivMic;
    private ImageView ivCmr;

    // 麦克风开关状态
    public boolean isMicOpen = true;
    // 摄像头开关状态
    public boolean isCmrOpen = true;
    // 是否正在切换摄像头中
    public boolean isChange = false;

    /**
     * May stay null; every handler checks it first, so without a listener a tap changes only the
     * local flags and icons.
     */
    VideoBottomListener videoBottomListener;

    private LinearLayout llVideoBottom, llItems, llHangUpItem;

    public VideoBottomView(Context context) {
        this(context, null);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this bar, so the
        // findViewById calls below search inside it.
        View baseView = LayoutInflater.from(context).inflate(R.layout.im_av_call_video_bottom, this);
        ivMic = baseView.findViewById(R.id.iv_video_mute_icon);
        ivCmr = baseView.findViewById(R.id.iv_video_close_camera_icon);

        llVideoBottom = baseView.findViewById(R.id.ll_video_bottom);
        llItems = baseView.findViewById(R.id.ll_video_fun_items);
        llHangUpItem = baseView.findViewById(R.id.ll_hangup);

        ivCmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AntiShakeUtils rejects as a repeat is dropped before any state
                // changes.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // While a switch is pending the camera cannot be turned on or off; the user gets a
                // toast instead.
                if (isChange) {
                    BAToastUtils.showShortToast("还在切换摄像头中");
                    return;
                }
                // The flag flips first, then the icon is redrawn, then the listener gets the new
                // value; for example, open becomes false, im_av_camera_close is shown and false is
                // passed on.
                isCmrOpen = !isCmrOpen;
                setCmrStatus(isCmrOpen);
                if (videoBottomListener != null) {
                    videoBottomListener.cmrStateChange(isCmrOpen);
                }
            }
        });
        ivMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                isMicOpen = !isMicOpen;
                setMicStatus(isMicOpen);
                if (videoBottomListener != null) {
                    videoBottomListener.micStateChange(isMicOpen);
                }
            }
        });
        baseView.findViewById(R.id.iv_video_switch_camera_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }

                // Switching needs an open camera and no switch already pending; either failing
                // case returns silently.
                if (!isCmrOpen) {
                    return;
                }
                if (isChange) {
                    return;
                }
                if (videoBottomListener != null) {
                    // isChange is set only when a listener exists, so without one nothing is
                    // locked.
                    isChange = true;
                    videoBottomListener.switchCmr();
                    // The lock is released 1500 ms later through the view's message queue, a fixed
                    // delay that does not depend on when the switch itself finishes.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isChange = false;
                        }
                    }, 1500);
                }
            }
        });
        baseView.findViewById(R.id.iv_hangup_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (videoBottomListener != null) {
                    videoBottomListener.hangup();
                }
            }
        });
    }

    /**
     * Syncs the flag and icon from outside without notifying the listener.
     */
    public void setCmrStatus(boolean cmrOpen) {
        isCmrOpen = cmrOpen;
        if (isCmrOpen) {
            ivCmr.setImageResource(R.drawable.im_av_camera_open);
        } else {
            ivCmr.setImageResource(R.drawable.im_av_camera_close);
        }
    }

    public void setMicStatus(boolean micOpen) {
        isMicOpen = micOpen;
        if (isMicOpen) {
            ivMic.setImageResource(R.drawable.im_av_mic_open);
        } else {
            ivMic.setImageResource(R.drawable.im_av_mic_close);
        }
    }

    public void setVideoBottomListener(VideoBottomListener videoBottomListener) {
        this.videoBottomListener = videoBottomListener;
    }

    public interface VideoBottomListener {
        void micStateChange(boolean isMicOpen);

        void cmrStateChange(boolean isCmrOpen);

        void switchCmr();

        void hangup();
    }

    /**
     * Detaching first is needed because addView throws for a child that already has a parent; the
     * item then goes to the outer container, on its own line.
     */
    public void showOnTwoLine() {
        ViewUtil.removeSelfFromParent(llHangUpItem);
        llVideoBottom.addView(llHangUpItem);
    }

    /**
     * Same move, but into the row of function items, so all buttons share one line.
     */
    public void showOnOneLine() {
        ViewUtil.removeSelfFromParent(llHangUpItem);
        llItems.addView(llHangUpItem);
    }
}
