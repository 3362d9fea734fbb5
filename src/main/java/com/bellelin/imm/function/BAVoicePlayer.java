/*
 * Plays one voice message at a time, animates the tapped chat bubble, and switches audio between
 * loudspeaker and receiver. startOrStopPlay stops whatever is playing. If the same path was tapped
 * again it stops there; otherwise it records the new view, path and side and starts both the
 * animation and the player. With the earphone setting on, playback is routed to the receiver and
 * starts after a delay. With it off, init registers for proximity readings, and onSensorChanged
 * moves sound to the receiver on near readings. init must run before playback; exit and
 * unRegistListener undo the setup.
 */
package com.bellelin.imm.function;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.util.BASpeakerMode;

import java.io.IOException;

/**
 * 播放器工具类
 */
public class BAVoicePlayer implements SensorEventListener {

	private Context context = null;

	private ImageView voiceView;
	private AnimationDrawable anim;
	private String voicePath;

	private static BAVoicePlayer instance;

	//自定义播放器
	private VoiceMediaPlayer mediaPlayer;
	private int direction;//消息方向，0：左边；1：右边
	private BASpeakerMode speakerMode;
	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the singleton, so the
	 * first getInstance call must come from a thread with a Looper, and delayPlay runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts at -1 so that the first sensor reading is never treated as a repeat.
	 */
	private float range = -1;

	public static BAVoicePlayer getInstance() {
		if (null == instance) {
			synchronized (BAVoicePlayer.class) {
				if (null == instance) {
					instance = new BAVoicePlayer();
				}
			}
		}
		return instance;
	}

	private BAVoicePlayer() {
	}

	/**
	 * 初始化方法
	 */
	public void init() {

		context = IMLibsUtils.getContext();

		if (!BAIM.getInstance().getEarphoneConfig()) {
			//注册事件
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	/**
	 * 语音播放停止按钮点击事件
	 * @param voiceView 点击的视图
	 * @param url 播放语音的路径
	 */
	public void startOrStopPlay(ImageView voiceView, String url, int direction) {

		try {
			stopMusic();

			// Tapping the path that is playing acts as stop. stopAnim clears voicePath, so a
			// further tap on the same message plays it again. A null url throws here, and the
			// exception is only printed.
			if (url.equals(voicePath)) {
				stopAnim();
			} else {

				// Must run before the fields are replaced, since it restores the idle image of the
				// previous bubble using that bubble's direction.
				stopAnim();
				this.voicePath = url;
				this.voiceView = voiceView;
				this.direction = direction;
				startPlayVoiceAndAnim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放语音
	 */
	private void startPlayVoiceAndAnim() throws Exception {
		if (direction == 0) {
			voiceView.setBackgroundResource(R.drawable.im_chat_record_play_anim_left);
		} else {
			voiceView.setBackgroundResource(R.drawable.im_chat_record_play_anim_right);
		}
		// Reads back the background just set, which the cast expects to be an AnimationDrawable.
		anim = (AnimationDrawable) voiceView.getBackground();
		if (anim != null) {
			anim.start();
		}

		playMusic();
	}

	/**
	 * 停止动画
	 */
	private void stopAnim() {
		if (anim != null) {
			anim.stop();
		}

		if (voiceView != null) {
			if (direction == 0) {
				voiceView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
			} else {
				voiceView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
			}
		}

		voicePath = null;
		voiceView = null;
		anim = null;
	}

	/**
	 * 停止播放
	 */
	public void exit() {
		try {
			stopMusic();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopAnim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		context = null;
		voiceView = null;
		anim = null;
	}

	private void playMusic() {

		if (mediaPlayer == null) {
			mediaPlayer = new VoiceMediaPlayer();
		}

		if (speakerMode == null) {
			speakerMode = new BASpeakerMode(context);
		}

		try {
			// reset lets a kept player take a new source, and prepare loads the source
			// synchronously. If loading fails, the animation is cleared and nothing plays.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(voicePath);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			stopAnim();
			return;
		}

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override public void onPrepared(MediaPlayer player) {
				player.start();
				// With the earphone setting on, the started sound is paused, routed to the
				// receiver and resumed after 1000 ms by delayPlay; removing callbacks first keeps
				// only one resume pending.
				if (BAIM.getInstance().getEarphoneConfig()) {
					player.pause();
					speakerMode.setToReceiver();
					handler.removeCallbacks(delayPlay);
					handler.postDelayed(delayPlay, 1000);
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer player) {
				player.reset();
				stopAnim();
				if (speakerMode != null) {
					speakerMode.seVolumeToNormal();
					speakerMode.setToSpeaker();
				}
			}
		});
	}

	private Runnable delayPlay = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
	};

	private void stopMusic() {

		// Cancels any pending resume so that a stopped message does not start again.
		handler.removeCallbacks(delayPlay);

		if (mediaPlayer == null) {
			return;
		}

		try {
			if (speakerMode != null) {
				speakerMode.seVolumeToNormal();
			}
			// A player that is not playing, such as a paused one, is kept rather than released;
			// playMusic later resets and reuses it.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义播放器
	 */
	private class VoiceMediaPlayer extends MediaPlayer {

		public VoiceMediaPlayer() {
			super();
		}

		@Override
		public void reset() {
			super.reset();
		}

		@Override
		public void start() throws IllegalStateException {
			super.start();
		}

		@Override
		public void pause() throws IllegalStateException {
			super.pause();
		}

		@Override
		public void stop() throws IllegalStateException {
			super.stop();
		}

	}

	@Override public void onSensorChanged(SensorEvent event) {

		// Ignores a reading equal to the previous one.
		if (range == event.values[0]){
			return;
		}

		range = event.values[0];

		if (speakerMode == null) {
			speakerMode = new BASpeakerMode(context);
		}

		// A reading at the sensor's maximum range counts as far and restores the speaker. A nearer
		// reading while playing pauses playback, moves it to the receiver and resumes after 1500
		// ms.
		if (range >= sensor.getMaximumRange()) {
			speakerMode.setToSpeaker();
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			speakerMode.setToReceiver();
			handler.removeCallbacks(delayPlay);
			handler.postDelayed(delayPlay, 1500);
		}
	}

	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void unRegistListener() {

		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}
}
