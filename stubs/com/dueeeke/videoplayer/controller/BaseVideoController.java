// Stand-in for the video player library com.dueeeke.videoplayer (dkplayer): the controller overlay base.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The overlay drawn over a VideoView: inflates its layout and follows the view's states.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;
    protected VideoView mMediaPlayer;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;

    public BaseVideoController(Context context) {
        super(context);
        mControllerView = LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(VideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /** back pressed while this controller shows: true when it was used (leaves full screen) */
    public boolean onBackPressed() {
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return false;
    }
}
