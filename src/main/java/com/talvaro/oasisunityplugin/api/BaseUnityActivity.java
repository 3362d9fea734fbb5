/*
 * Hosts a UnityPlayer inside an AppCompat activity and forwards the activity's lifecycle,
 * configuration, focus, memory and input events to it. onCreate builds mUnityPlayer, so every
 * other callback depends on it having run. Subclasses can rewrite the Unity command line through
 * updateUnityCommandLineArguments, which runs before the player is constructed, and can use
 * mUnityPlayer once super.onCreate has returned. When the player quits, the whole process is
 * killed; when it only unloads, the task is moved to the back.
 */
package com.talvaro.oasisunityplugin.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

class BaseUnityActivity extends AppCompatActivity implements IUnityPlayerLifecycleEvents {
	
	protected UnityPlayer mUnityPlayer;
	
	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE key events go straight to the player; all other events take the normal
		// path, which ends in onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this happens before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		// The possibly rewritten arguments are written back under the same "unity" extra before
		// the player is created, so the player reads the updated value.
		getIntent().putExtra("unity", cmdLine);
		
		mUnityPlayer = new UnityPlayer(this, this);
	}
	
	@Override protected void onDestroy() {
		// The player is torn down while the activity is still valid, before super.onDestroy.
		mUnityPlayer.destroy();
		super.onDestroy();
	}
	
	@Override public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press finishes the activity and is not passed to Unity. Held-down
		// repeats, where the repeat count is above zero, fall through to the player.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	
	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mUnityPlayer.newIntent(intent);
	}
	
	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}
	
	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
	
	@Override public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical trim level is treated as low memory; milder levels are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
			mUnityPlayer.lowMemory();
	}
	
	@Override public void onUnityPlayerQuitted() {
		// Quitting the player ends the whole process, not just this activity.
		Process.killProcess(Process.myPid());
	}
	
	@Override public void onUnityPlayerUnloaded() {
		moveTaskToBack(true);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	/**
	 * By default the arguments are returned unchanged, which is null when the intent has no
	 * "unity" extra.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine) {
		return cmdLine;
	}
}
