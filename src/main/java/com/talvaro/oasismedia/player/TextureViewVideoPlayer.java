/*
 * Plays a video file through an Android MediaPlayer that draws onto a TextureView, which the class
 * creates and adds to a caller's parent. Preparation needs both the data source from setUrl and
 * the Surface from onSurfaceTextureAvailable, and these can arrive in either order, so both paths
 * call prepareIfReady. The prepared flag, set by the player's prepared callback, gates play, pause
 * and isPlaying. reset drops the player but keeps the surface, while release frees both.
 */
package com.talvaro.oasismedia.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a local video file with MediaPlayer onto a TextureView that it places in a parent view.
 * The player is prepared as soon as both a url and the view's surface are there.
 */
public class TextureViewVideoPlayer extends VideoPlayer implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    private String url;
    private boolean looping;
    /**
     * True only after the current MediaPlayer reports prepared; reset clears it so the next setUrl
     * prepares afresh.
     */
    private boolean prepared;
    private boolean paused;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** Adds the video's TextureView to the parent at the given index. */
    public void bindView(ViewGroup parent, int index) {
        // Made once and reused, so binding again after removeView keeps the same surface listener.
        if (textureView == null) {
            textureView = new TextureView(parent.getContext());
            textureView.setSurfaceTextureListener(this);
        }
        parent.addView(textureView, index, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public View getContentView() {
        return textureView;
    }

    public void removeView() {
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
    }

    /**
     * Sizes the TextureView to the video's aspect ratio, centred and fitted inside the parent. A
     * video with no size leaves the view filling the parent.
     */
    public void updateTextureViewSizeCenter(ViewGroup parent, int videoWidth, int videoHeight, boolean fill) {
        // Returns early while the parent is not laid out or the video size is unknown, leaving the
        // layout size as it was.
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0
                || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        // For example, with parent 1080x1920 and video 1920x1080, fit takes min(0.5625, 1.778) and
        // gives 1080x608 (607.5 rounded), while fill takes 1.778 and gives 3413x1920, wider than
        // the parent.
        float scale = fill
                ? Math.max(parent.getWidth() / (float) videoWidth, parent.getHeight() / (float) videoHeight)
                : Math.min(parent.getWidth() / (float) videoWidth, parent.getHeight() / (float) videoHeight);
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = Math.round(videoWidth * scale);
        params.height = Math.round(videoHeight * scale);
        textureView.setLayoutParams(params);
    }

    /** Sets the video file; throws IOException when the player cannot read it. */
    public void setUrl(String url) throws IOException {
        // Releases any earlier player first, so each url gets a new MediaPlayer with prepared
        // false.
        reset();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        // The return value tells MediaPlayer whether the error was handled; with no listener it is
        // false.
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(this));
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        mediaPlayer.setDataSource(url);
        // Prepares now if the surface already exists; otherwise onSurfaceTextureAvailable does it
        // later.
        prepareIfReady();
    }

    private void prepareIfReady() {
        if (mediaPlayer != null && surface != null) {
            // Set again on every call, so a surface rebuilt after the view is re-attached reaches
            // an already prepared player without a second prepare.
            mediaPlayer.setSurface(surface);
            if (!prepared) {
                mediaPlayer.prepareAsync();
            }
        }
    }

    public boolean canPlay() {
        return mediaPlayer != null && prepared;
    }

    @Override
    public void play() {
        // Before preparation this does nothing, so an early play call is dropped rather than
        // queued.
        if (canPlay() && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void pause() {
        if (canPlay() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public boolean isPlaying() {
        return canPlay() && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Drops the loaded video; a later setUrl loads a new one. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        url = null;
        prepared = false;
        paused = false;
    }

    public void release() {
        reset();
        // The surface outlives reset so a following setUrl can prepare at once; only release frees
        // it.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        prepareIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture; a new one comes through
        // onSurfaceTextureAvailable when the view is attached again.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
