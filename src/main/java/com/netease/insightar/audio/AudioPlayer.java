/*
 * Wraps an Android MediaPlayer for native code, which receives an opaque user value back in each
 * callback. Load starts asynchronous preparation; setters called before it finishes only store
 * preferred values, which onPrepared applies before marking the player ready and calling
 * OnLoadingComplete. Times cross this API in seconds and are converted to MediaPlayer
 * milliseconds. Unload releases the player, and Load releases any previous one before creating a
 * new one.
 */
package com.netease.insightar.audio;

import android.media.MediaPlayer;
import android.os.Build;

import com.talvaro.Logger;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	private static final String TAG = "AudioPlayer";

	//初始化设置
	private MediaPlayer _media_player = null;

	/**
	 * Gates every getter and setter; the _prefer_ fields keep what was requested while this is
	 * false.
	 */
	private boolean _prepared = false;
	private boolean _prefer_play = false;
	private boolean _prefer_loop = false;
	private double _prefer_time = 0.0;
	private float _prefer_speed = 1.0f;
	private float _volume = 1.0f;
	private long _user = 0;

	/**
	 * Native callbacks receive the _user value given to Load.
	 */
	private native boolean OnLoadingComplete(long user);
	private native boolean OnPlayingComplete(long user);

	public double GetDuration() {
		if (_media_player == null || _prepared == false)
			return 0;
		// Milliseconds to seconds, e.g. 2500 becomes 2.5.
		return _media_player.getDuration() / 1000.0;
	}

	public boolean GetLoop() {
		if (_media_player == null)
			return false;
		else if (_prepared == false)
			return _prefer_loop;
		else
			return _media_player.isLooping();
	}

	/**
	 * Reads speed from the player even before preparation, not from _prefer_speed.
	 */
	public float GetSpeed() {
		if (_media_player == null)
			return 1.0f;
		else
			return _media_player.getPlaybackParams().getSpeed();
	}

	public double GetTime() {
		if (_media_player == null || _prepared == false)
			return 0;
		return _media_player.getCurrentPosition() / 1000.0;
	}

	public float GetVolume() {
		if (_media_player == null)
			return 0.0f;
		else
			return _volume;
	}

	public boolean IsPlaying() {
		return _media_player != null && _prepared == true && _media_player.isPlaying();
	}

	public boolean IsReady() {
		return _media_player != null && _prepared == true;
	}

	/**
	 * Resets all preferences to defaults. Returns true once preparation starts, not when ready; on
	 * IOException the player is left null, so later calls return false.
	 */
	public boolean Load(String file, boolean play, boolean loop, long user) {
		_prepared = false;
		_prefer_play = play;
		_prefer_loop = loop;
		_prefer_time = 0.0;
		_prefer_speed = 1.0f;
		_volume = 1.0f;
		_user = user;
		if (_media_player != null)
			_media_player.release();
		_media_player = new MediaPlayer();
		_media_player.setOnPreparedListener(this);
		_media_player.setOnCompletionListener(this);
		try {
			_media_player.setDataSource(file);
			_media_player.prepareAsync();
			return true;
		} catch (IOException e) {
			_media_player.release();
			_media_player = null;
			Logger.log(TAG, e.toString());
			return false;
		}
	}

	@Override
	public synchronized void onCompletion(MediaPlayer arg0) {
		// A non-looping player still reported as playing is stopped and re-prepared; onPrepared
		// then runs again, reapplies preferences, restarts playback if _prefer_play is still true,
		// and calls OnLoadingComplete again.
		if (!arg0.isLooping() && arg0.isPlaying()) {
			arg0.stop();
			_prepared = false;
			arg0.prepareAsync();
		}
		OnPlayingComplete(_user);
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		if (_prefer_loop)
			_media_player.setLooping(true);
		// Seconds to milliseconds, e.g. 1.25 becomes 1250.
		if (_prefer_time != 0.0)
			_media_player.seekTo((int)(_prefer_time * 1000.0));
		if (1.0f != _volume)
			_media_player.setVolume(_volume, _volume);
		if (1.0f != _prefer_speed) {
			// Speed is applied only on API level 23 and above; below that the preferred speed is
			// ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				_media_player.setPlaybackParams(_media_player.getPlaybackParams().setSpeed(_prefer_speed));
		}
		if (_prefer_play)
			_media_player.start();
		// Set after the preferences are applied and before the callback, so native code sees
		// IsReady return true.
		_prepared = true;
		OnLoadingComplete(_user);
	}

	public boolean Pause() {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			// Cancels a pending autoplay so onPrepared will not start playback.
			_prefer_play = false;
			return false;
		}
		else if (_media_player.isPlaying())
			_media_player.pause();
		return true;
	}

	public boolean Play() {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_prefer_play = true;
			return false;
		}
		else
			_media_player.start();
		return true;
	}

	public boolean SetLoop(boolean value) {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_prefer_loop = value;
			return false;
		}
		else
			_media_player.setLooping(value);
		return true;
	}

	public boolean SetSpeed(float value) {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_prefer_speed = value;
			return false;
		}
		else
			_media_player.setPlaybackParams(_media_player.getPlaybackParams().setSpeed(value));
		return true;
	}

	public boolean SetTime(double value) {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_prefer_time = value;
			return false;
		}
		else
			_media_player.seekTo((int)(value * 1000.0));
		return true;
	}

	public boolean SetVolume(float value) {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_volume = value;
			return false;
		}
		else {
			_media_player.setVolume(value, value);
			// Stored in both branches so GetVolume returns the latest value; both channels get the
			// same volume.
			_volume = value;
		}
		return true;
	}

	public boolean Stop() {
		if (_media_player == null)
			return false;
		else if (_prepared == false) {
			_prefer_play = false;
			return false;
		}
		else if (_media_player.isPlaying()) {
			// Pause plus rewind rather than MediaPlayer.stop keeps the player prepared, so Play
			// works without reloading.
			_media_player.pause();
			_media_player.seekTo(0);
		}
		return true;
	}

	public boolean Unload() {
		// Cleared even when there is no player, so IsReady stays false.
		_prepared = false;
		if (_media_player == null)
			return false;
		_media_player.stop();
		_media_player.release();
		_media_player = null;
		return true;
	}
}
