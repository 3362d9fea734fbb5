/*
 * Plays a video with MediaPlayer into an external OES GL texture through a SurfaceTexture, for a
 * caller that polls it each frame. Load creates the player and texture and starts asynchronous
 * preparation. Settings requested before preparation ends are kept in the _prefer fields;
 * onPrepared applies them, marks the player ready and notifies native code with the user value.
 * Update runs on the GL thread: it makes the player follow the wanted play state, latches a frame
 * that onFrameAvailable has flagged, and returns the texture id with the transform packed as
 * integers.
 */
package com.netease.insightar.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.talvaro.Logger;

import java.io.IOException;

public class VideoPlayer implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    private static final int FLOAT_TO_INT = 100000; // 浮点型向整型转换的数量级

    private boolean _prepared;
    private String _url;

    /**
     * Column-major 4x4 transform from the SurfaceTexture. It is all zero until the first frame is
     * latched, so Update reports zero scales until then.
     */
    private float[] _st_matrix = new float[16];
    /**
     * Update's output: texture id, then x scale, y scale, x offset and y offset, each multiplied
     * by FLOAT_TO_INT.
     */
    private int[] _update_return = {0, FLOAT_TO_INT, FLOAT_TO_INT, 0, 0};

    private MediaPlayer _media_player = null;
    private SurfaceTexture _surface = null;

    /**
     * Set by onFrameAvailable on the SurfaceTexture's callback thread and cleared by Update, so
     * every access holds the object lock.
     */
    private boolean _update_surface = false;

    private int _texture = 0;

    private boolean _prefer_play = false;  // 是否正在播放视频
    private double _prefer_time = 0.0f;  // 播放的起始时间
    private float _prefer_volume = 1.0f; // 音量
    private float _prefer_speed = 1.0f;  // 播放的速度
    private boolean _prefer_loop = false; // 是否循环播放
    private long _user = 0; // 传入标识
    private int _error = 0; // 播放器报告的错误码

    @SuppressWarnings("UnusedReturnValue")
    private native boolean OnLoadingComplete(long user);

    public double GetDuration() {
        // Player milliseconds converted to seconds, e.g. 90500 gives 90.5; the value is 0 until
        // prepared.
        return (_media_player == null || !_prepared) ? 0.0f : (double)_media_player.getDuration() / 1000.0f;
    }

    public int GetError() {
        return _error;
    }

    public int GetFormat() {
        return 0;
    }

    public int GetHeight() {
        if (_media_player == null) return 0;
        if (!_prepared) return 0;
        return _media_player.getVideoHeight();
    }

    public boolean GetLoop() {
        if (_media_player == null) return false;
        if (!_prepared) return _prefer_loop;
        return _media_player.isLooping();
    }

    public float GetSpeed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 1.0f;
        if (_media_player == null) return 1.0f;
        if (!_prepared) return 1.0f;
        return _media_player.getPlaybackParams().getSpeed();
    }

    public int GetTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public double GetTime() {
        return (_media_player == null || !_prepared) ? 0.0f : (double)_media_player.getCurrentPosition() / 1000.0f;
    }

    public int GetWidth() {
        if (_media_player == null) return 0;
        if (!_prepared) return 0;
        return _media_player.getVideoWidth();
    }

    public boolean IsPlaying() {
        return (_media_player != null && _prepared) && _media_player.isPlaying();
    }

    public boolean IsReady() {
        return _media_player != null && _prepared;
    }

    /**
     * Resets the ready and error state and records the play flag, start time and user value; loop,
     * volume and speed preferences carry over from earlier calls. Must run with a current GL
     * context, because it generates the texture. Returns false only when setDataSource throws
     * IOException; in that case the player is released and no texture is made.
     */
    public boolean Load(String resource, boolean play, double start_time, long user) {
        _url = resource;

        _prepared = false;
        _error = 0;
        _prefer_play = play;
        _prefer_time = start_time;
        _user = user;

        if (_media_player == null) _media_player = new MediaPlayer();
        _media_player.setOnPreparedListener(this);  // 播放视频时的异步操作
        _media_player.setOnCompletionListener(this); // 用于监听视频播放完毕事件
        _media_player.setOnErrorListener(this); // 设置视频播放失败的回调
        try {
            _media_player.setDataSource(resource);
            _media_player.prepareAsync();
        } catch (IOException e) {
            _media_player.release();
            _media_player = null;
            return false;
        }
        // Clears any frame flag left over from an earlier video, under the same lock that
        // onFrameAvailable uses.
        synchronized (this) {
            _update_surface = false;
        }

        //创建纹理
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        _texture = tex[0];

        _surface = new SurfaceTexture(_texture);
        _surface.setOnFrameAvailableListener(this);
        Surface surface = new Surface(_surface);
        _media_player.setSurface(surface);
        surface.release();

        return true;
    }

    public void Pause() {
        _prefer_play = false;
        if (_media_player == null || !_prepared) return;
        if (_media_player.isPlaying()) {
            _media_player.pause();
        }
    }

    /**
     * Before preparation this only records the request and returns false; Update starts playback
     * once the player is ready.
     */
    public boolean Play() {
        _prefer_play = true;
        if (_media_player == null || !_prepared) return false;
        _media_player.start();
        return true;
    }

    /**
     * Unload nulls the player, so Load builds a fresh one that restarts at 0 with the same source
     * and user value.
     */
    public boolean Reload() {
        Unload();
        return Load(_url, true, 0.0f, _user);
    }

    public boolean SetLoop(boolean loop) {
        if (_media_player == null) return false;
        if (!_prepared) {
            _prefer_loop = loop;
            return false;
        }
        _media_player.setLooping(loop);
        return true;
    }

    public boolean SetSpeed(float speed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (_media_player == null) return false;
        if (!_prepared) {
            _prefer_speed = speed;
            return false;
        }
        PlaybackParams params = _media_player.getPlaybackParams();
        _media_player.setPlaybackParams(params.setSpeed(speed));
        return true;
    }

    public void SetTime(double time) {
        if (_media_player == null) return;
        if (!_prepared) {
            _prefer_time = time;
            return;
        }
        _media_player.seekTo((int)(time * 1000));
    }

    public boolean SetVolume(float volume) {
        if (_media_player == null) return false;
        if (!_prepared) {
            _prefer_volume = volume;
            return false;
        }
        _media_player.setVolume(volume, volume);
        return true;
    }

    /**
     * The player is stopped before its surface and texture go away and is released last; deleting
     * the texture needs the GL thread. With no player, only the flags are cleared.
     */
    public void Unload() {
        _prepared = false;
        synchronized (this) {
            _update_surface = false;
        }
        if (_media_player == null) return;
        _media_player.stop();
        _surface.release();
        _surface = null;
        if (_texture != 0) {
            int[] tex = new int[1];
            tex[0] = _texture;
            GLES20.glDeleteTextures(1, tex, 0);
            _texture = 0;
        }
        _media_player.release();
        _media_player = null;
    }

    public int[] Update() {
        // Applies _prefer_play on every call, so Play, Pause and onCompletion take effect at the
        // next Update.
        if (_media_player != null && _prepared) {
            // 一般需要在播放之前prepared之后再设置参数
            boolean play = _prefer_play;
            boolean playing = _media_player.isPlaying();
            if (play) {
                if (!playing) _media_player.start();
            } else {
                if (playing) _media_player.pause();
            }
        }

        synchronized (this) {
            // updateTexImage latches the newest frame into the texture and must run on the thread
            // that owns that GL context.
            if (_update_surface) {
                _surface.updateTexImage();
                _surface.getTransformMatrix(_st_matrix);

                _update_surface = false;
            }
        }

        _update_return[0] = _texture;
        // Column-major indexes: 0 and 5 hold the x and y scale, 12 and 13 the x and y offset. A
        // y-flip with m[5] = -1 and m[13] = 1 gives -100000 and 100000.
        _update_return[1] = (int)(_st_matrix[0 * 4 + 0] * FLOAT_TO_INT);
        _update_return[2] = (int)(_st_matrix[1 * 4 + 1] * FLOAT_TO_INT);
        _update_return[3] = (int)(_st_matrix[3 * 4 + 0] * FLOAT_TO_INT);
        _update_return[4] = (int)(_st_matrix[3 * 4 + 1] * FLOAT_TO_INT);

        return _update_return;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) { // 如果不需要循环播放，那么播放完后回到视频的初始时刻
        // Clearing _prefer_play keeps the next Update from restarting playback after the rewind.
        if (!mp.isLooping()) {
            _prefer_play = false;
            if (mp.isPlaying()) {
                mp.pause();
            }
            mp.seekTo(0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG, "VideoPlayer: onError  " + what + " " + extra);
        _error = what;
        return true;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture st) {
        _update_surface = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (_prefer_loop) _media_player.setLooping(_prefer_loop);
        if (0.0 != _prefer_time) _media_player.seekTo((int)(_prefer_time * 1000));
        if (1.0f != _prefer_volume) _media_player.setVolume(_prefer_volume, _prefer_volume);
        if (1.0f != _prefer_speed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = _media_player.getPlaybackParams();
                _media_player.setPlaybackParams(params.setSpeed(_prefer_speed));
            }
        }
        _prepared = true;

        OnLoadingComplete(_user);
    }



    public class MediaPlayerState {
        private String mediaUrl;
        private boolean isPlayerPrepared;
        private MediaPlayer mMediaPlayer;
    }
}
