package net.quamebex.glznqzd.manager;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import net.melvono.base.utils.LogUtils;

/**
 * The one audio player of the sub-app (floating player, classic radio, audio page). play(url)
 * prepares the track and starts it when ready (OnStateListener.onStart); the end of a track calls
 * onFinish. recycleInstance releases the player so that the next getInstance starts afresh.
 */
public class AudioPlayerManager {

    public interface OnStateListener {
        void onStart();

        void onFinish();
    }

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private String url;
    private boolean prepared;
    private OnStateListener onStateListener;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public static synchronized void recycleInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private AudioPlayerManager() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (onStateListener != null) {
                onStateListener.onStart();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onStateListener != null) {
                onStateListener.onFinish();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.e("audio error " + what + "/" + extra + " " + url);
            url = null;
            if (onStateListener != null) {
                onStateListener.onFinish();
            }
            return true;
        });
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnStateListener(OnStateListener listener) {
        this.onStateListener = listener;
    }

    /**
     * True while a track is loaded (after play, before stop).
     */
    public boolean isDefinedUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Loads the track and starts it once prepared.
     */
    public void play(String url) {
        if (mediaPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(e.toString());
            this.url = null;
        }
    }

    /**
     * Pauses a playing track, resumes a paused one.
     */
    public void playOrPause() {
        if (mediaPlayer == null || !isDefinedUrl() || !prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Stops the track and unloads it.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            LogUtils.e(e.toString());
        }
        url = null;
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        url = null;
        onStateListener = null;
    }
}
