/*
 * Wraps a MyVideoView from an inflated layout, fitted with a preconfigured VideoPlayerController,
 * and gives the host screen a small play, pause, release and back API. Player mode changes become
 * full-screen on/off calls on an optional OnScreenChangeListener. setData swaps the video URL and
 * the cover shown by the controller.
 */
package net.quamebex.image.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import net.quamebex.image.R;
import net.quamebex.image.video.control.VideoPlayerController;

/**
 * 视频播放控件
 */
public class VideoPlayerView extends FrameLayout {
    private MyVideoView player;
    private Context context;
    private OnScreenChangeListener listener;

    public VideoPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this once. The controller is styled before it is attached, the player
     * is found inside the inflated layout, and the layout is added as this frame's child last.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the layout root's own params are not applied; addView
        // below gives it the frame's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_layout_video_player, null);
        VideoPlayerController videoPlayerController = new VideoPlayerController(context);
        videoPlayerController.setTitle("");
        videoPlayerController.setEnableSpeed(true);
        videoPlayerController.getFullScreenBtn().setEnabled(true);
        // Full width with height 0 keeps the bottom progress bar in the layout but gives it no
        // visible space.
        videoPlayerController.setProgressSize(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        videoPlayerController.setReplyBtnStyle(R.drawable.mis_icon_video_stop);
        player = view.findViewById(R.id.player);
        player.setVideoController(videoPlayerController);
        player.setLooping(false);
        player.setAutoRotate(false);
        player.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                // Only states 10 and 11 are handled and any other state is ignored. The listener
                // is optional, so each case checks it for null.
                switch (playerState) {
                    // 普通模式
                    case 10:
                        if (listener != null) {
                            listener.onChange(false);
                        }
                        break;
                    // 全屏模式
                    case 11:
                        if (listener != null) {
                            listener.onChange(true);
                        }
                        break;
                }
            }

            @Override
            public void onPlayStateChanged(int playState) {

            }
        });

        addView(view);
    }

    public void setData(String url, String coverImageUrl) {
        if (!TextUtils.isEmpty(url)) {
            player.setUrl(url);
            // Only a player that is already playing is restarted here; otherwise the new URL waits
            // for start().
            if (player.isPlaying()) {
                player.replay(true);
            }
        }

        VideoPlayerController controller = getController();
        // The cover is applied only when the attached controller is a VideoPlayerController and a
        // non-empty cover URL is given. An empty video URL still lets the cover change.
        if (controller != null && !TextUtils.isEmpty(coverImageUrl)) {
            controller.setCoverImage(coverImageUrl);
        }
    }

    public void start() {
        player.start();
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void destroy() {
        player.release();
    }

    public boolean onPressBack() {
        return player.onBackPressed();
    }

    private VideoPlayerController getController() {
        // Returns null when a controller of another type has been set, and setData then skips the
        // cover.
        BaseVideoController controller = player.getVideoController();
        if (controller instanceof VideoPlayerController) {
            return (VideoPlayerController) controller;
        }
        return null;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    public interface OnScreenChangeListener {
        void onChange(boolean isFullScreen);
    }
}
