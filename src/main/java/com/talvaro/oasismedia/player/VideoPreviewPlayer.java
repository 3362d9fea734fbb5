/*
 * Wraps a VideoView that fills the layout, with a centred play-button image above it, to give
 * tap-to-play and tap-to-pause preview playback. setVideoPath stores the path and the loop flag,
 * hides the button and starts playback. The lifecycle callbacks onStart, onResume and onPaused
 * reuse that stored path to reload, resume or pause the video. When a video completes it is
 * rewound to the beginning, and it restarts only if looping was requested.
 */
package com.talvaro.oasismedia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.unity3d.player.R;

public class VideoPreviewPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, OnMediaPlayerLifeCycle,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "VideoPreviewPlayer";
    private VideoView mVideoView;
    private ImageView mPlayBtn;
    /**
     * Kept so that onStart can reload the same source; it stays null until setVideoPath is called.
     */
    private String mVideoPath;
    /**
     * Read by onCompletion to decide whether a finished video restarts.
     */
    private boolean mLoop;

    public VideoPreviewPlayer(Context context) {
        this(context, null);
    }

    public VideoPreviewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreviewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mVideoView = new VideoView(context);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(layoutParam);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        addView(mVideoView);

        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(R.drawable.oasis_play_video_btn);
        layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        mPlayBtn.setLayoutParams(layoutParam);
        // This is added after the VideoView, so the FrameLayout draws the button on top of the
        // video.
        addView(mPlayBtn);

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayBtn.setVisibility(View.GONE);
                // Start resumes from the current position, which onCompletion has reset to 0 after
                // a finished run.
                mVideoView.start();
            }
        });

        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause
                if (mVideoView.isPlaying())
                    mVideoView.pause();
                // The button is shown again even if the video was already stopped, so a tap on the
                // video always brings back the play control.
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == null)
            return;

        // Rewinding first means that any later start, from the button or a lifecycle call, plays
        // from the beginning.
        mp.seekTo(0);

        if (mLoop) { // loop
            mp.start();
        }
    }

    @Override
    public void onStart() {
        // The source is reloaded only when nothing is playing, so a call during playback leaves it
        // untouched.
        if (!mVideoView.isPlaying()) {
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.seekTo(1);
            mVideoView.start();
        }
    }

    @Override
    public void onResume() {
        if (!mVideoView.isPlaying()) {
            // Unlike onStart, this keeps the current source and calls resume on it instead of
            // setting the path again.
            mVideoView.seekTo(1);
            mVideoView.resume();
        }
    }

    @Override
    public void onPaused() {
        // The canPause check avoids calling pause on a player that reports it cannot pause.
        if (mVideoView.isPlaying() && mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returning true reports the error as handled, so VideoView shows no error dialog of its own.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * This must run after construction; it hides the play button because playback starts
     * immediately.
     */
    public void setVideoPath(String videoPath, boolean isLoop) {
        mPlayBtn.setVisibility(View.GONE);
        mVideoPath = videoPath;
        mLoop = isLoop;
        mVideoView.setVideoPath(videoPath);
        mVideoView.seekTo(1);
        mVideoView.start();
    }

}
