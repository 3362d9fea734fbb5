// Stand-in for the video player library com.dueeeke.videoplayer (dkplayer): its standard controller.
package com.dueeeke.videoplayer.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.R;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Title, cover, play/replay, full-screen button and a thin progress bar over the video.
 */
public class StandardVideoController extends BaseVideoController implements View.OnClickListener {

    protected ImageView mFullScreenButton;
    protected TextView mTitle;
    protected ImageView mThumb;
    protected ImageView mReplayButton;
    protected ProgressBar mBottomProgress;
    protected boolean mEnableSpeed = true;

    public StandardVideoController(Context context) {
        super(context);
        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        mTitle = mControllerView.findViewById(R.id.title);
        mThumb = mControllerView.findViewById(R.id.thumb);
        mReplayButton = mControllerView.findViewById(R.id.iv_replay);
        mBottomProgress = mControllerView.findViewById(R.id.bottom_progress);
        mFullScreenButton.setOnClickListener(this);
        mReplayButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** whether the speed choice is offered */
    public void setEnableSpeed(boolean enableSpeed) {
        mEnableSpeed = enableSpeed;
    }

    public ImageView getThumb() {
        return mThumb;
    }

    @Override
    public void onClick(View v) {
        if (mMediaPlayer == null) {
            return;
        }
        if (v == mFullScreenButton) {
            if (mMediaPlayer.isFullScreen()) {
                mMediaPlayer.stopFullScreen();
            } else {
                mMediaPlayer.startFullScreen();
            }
        } else if (v == mReplayButton) {
            mMediaPlayer.replay(true);
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        mThumb.setVisibility(playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING
                ? VISIBLE : GONE);
        mReplayButton.setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
        // The bottom bar is refreshed only on play-state changes in this stub, unlike the
        // library's controller, which keeps updating progress while the video plays.
        if (mMediaPlayer != null && mMediaPlayer.getDuration() > 0) {
            mBottomProgress.setMax((int) mMediaPlayer.getDuration());
            mBottomProgress.setProgress((int) mMediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        mFullScreenButton.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
    }
}
