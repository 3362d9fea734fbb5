/*
 * Previews a local video file through a TextureViewVideoPlayer hosted in this frame, with a
 * centred play button overlay. setVideoPath reads the file's dimensions to size the texture, then
 * loads the source, and preparation starts playback. Tapping the playing video pauses it and shows
 * the button; tapping the button while paused hides it and resumes through onStart. Hiding this
 * view pauses playback, and onDestroy detaches and releases the player.
 */
package com.talvaro.oasismedia.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.unity3d.player.R;

import java.io.File;

public class TextureViewPreviewPlayer extends FrameLayout implements OnMediaPlayerLifeCycle {
    private TextureViewVideoPlayer mVideoPreviewPlayer;
    private ImageView mPlayBtn;
    /**
     * Whether completion restarts playback; setVideoPath updates it only when the source loads.
     */
    private boolean mRepeat = true;

    public TextureViewPreviewPlayer(Context context) {
        this(context, null);
    }

    public TextureViewPreviewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureViewPreviewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mVideoPreviewPlayer = new TextureViewVideoPlayer();
        mVideoPreviewPlayer.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer player) {
                // On a player error, the player is reset and a toast is shown.
                mVideoPreviewPlayer.reset();
                Toast.makeText(getContext(), "该手机暂不支持视频播放", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mVideoPreviewPlayer.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer player) {
                // Playback starts as soon as the source is prepared, so loading a path is enough
                // to play it.
                player.play();
            }
        });
        mVideoPreviewPlayer.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(VideoPlayer player) {
                // Completion restarts playback only when repeating is enabled.
                if (mRepeat) {
                    player.play();
                }
            }
        });
        // Looping is on by default; each setVideoPath call replaces it with its repeat argument.
        mVideoPreviewPlayer.setLooping(true);
        // The play button is added after binding, and addView appends it as the last child.
        mVideoPreviewPlayer.bindView(this, 0);
        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(R.drawable.oasis_play_video_btn);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mPlayBtn.setLayoutParams(layoutParams);
        addView(mPlayBtn);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing unless playback is paused.
                if(mVideoPreviewPlayer.isPaused()) {
                    mPlayBtn.setVisibility(GONE);
                    onStart();
                }
            }
        });
        mVideoPreviewPlayer.getContentView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the video pauses it only while it is playing.
                if(mVideoPreviewPlayer.isPlaying()) {
                    onPaused();
                    mPlayBtn.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view is detached before the player is released.
        mVideoPreviewPlayer.removeView();
        mVideoPreviewPlayer.release();
    }

    @Override
    public void onPaused() {
        mVideoPreviewPlayer.pause();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        // Playback starts only when the player reports it can play.
        if (mVideoPreviewPlayer.canPlay()) {
            mVideoPreviewPlayer.play();
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any change away from visible, whether hidden or gone, pauses playback.
        if(visibility != VISIBLE){
            onPaused();
        }
    }

    /**
     * The url is treated as a local file path. If either dimension is missing, a toast is shown
     * and parseInt throws; the exception is caught, so any dimension not yet parsed stays 0.
     */
    public void setVideoPath(String url, boolean repeat) {
        mPlayBtn.setVisibility(View.GONE);
        int videoWidth = 0;
        int videoHeight = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.getContext(), Uri.fromFile(new File(url)));
            String tmpHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String tmpWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            if (TextUtils.isEmpty(tmpHeight) || TextUtils.isEmpty(tmpWidth))
                Toast.makeText(this.getContext(), "视频无法播放", Toast.LENGTH_SHORT).show();
            videoHeight = Integer.parseInt(tmpHeight);
            videoWidth = Integer.parseInt(tmpWidth);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs in finally so the retriever is freed on both paths; its own failure
                // is only logged.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The texture is sized even when the dimensions stayed 0 after a failed read.
        this.mVideoPreviewPlayer.updateTextureViewSizeCenter(this, videoWidth, videoHeight, false);
        try {
            // Any failure setting the source is reported with a toast, leaving nothing loaded.
            this.mVideoPreviewPlayer.setUrl(url);
            // Looping and mRepeat change only if setUrl returned without throwing.
            this.mVideoPreviewPlayer.setLooping(repeat);
            mRepeat = repeat;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "视频无法播放", Toast.LENGTH_SHORT).show();
        }

    }
}
