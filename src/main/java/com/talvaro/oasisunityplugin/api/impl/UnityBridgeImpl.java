/*
 * Turns requests from Unity into Android work: permission checks, Bluetooth and location status,
 * audio recognition and media saving. Some requests are passed to the host context when that
 * context implements IUnity, and results go back to the native side through native methods. Almost
 * all native callbacks are posted to mUnityHandler, which initHandler creates. Until then those
 * notifications are dropped, except initRes, whose callback is parked in mRunnable and posted
 * right after the log level. Permission types are small integers mapped to Android permission
 * strings, and results are translated into the codes Unity expects before being sent.
 */
package com.talvaro.oasisunityplugin.api.impl;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.talvaro.LocationProvider;
import com.talvaro.insight.comlibs.utils.MediaSaveUtil;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.netease.insightar.ar.callback.RequestPermissionCallback;
import com.netease.insightar.speechrecog.RecogResultResponse;
import com.netease.insightar.speechrecog.RecognitionCallback;
import com.netease.insightar.speechrecog.SpeechRecorder;

import java.util.HashMap;
import java.util.Map;

public class UnityBridgeImpl implements IUnityPluginImpl {
	
	//自定义权限
	private final int IPermissionTypeCamera = 1;
	private final int IPermissionTypeAudio = 2;
	private final int IPermissionTypeAlbum = 3;
	private final int IPermissionTypeGPS = 4;
	/**
	 * No type 5 is mapped, so 5 and any other unlisted number are rejected by
	 * requestPermissionAccess and return -1 from getPermissionAccess.
	 */
	private final int IPermissionTypeRead = 6;
	/**
	 * Used for permission checks, audio recording and media saving, and cast to IUnity for host
	 * calls.
	 */
	private Context mContext;
	private Map<Integer, String> permissionTypeMap = new HashMap<>();
	private SpeechRecorder mAudioApi;
	/**
	 * Holds only the latest resource callback made before the handler exists; a second early
	 * initRes replaces the first.
	 */
	private Runnable mRunnable;
	/**
	 * volatile, so a change made on one thread is seen by the next start or stop on another
	 * thread.
	 */
	private volatile boolean isRecording = false; /*是否开始录音*/
	private RequestPermissionCallback permissionCallback;
	
	public UnityBridgeImpl(Context context) {
		mContext = context;
		mAudioApi = new SpeechRecorder();
		mAudioApi.setListener(new RecognitionCallback() {
			@Override public void onErrorBack() {
				// A recognition error reaches Unity as a null JSON string.
				onAudioRecognitionResult(null);
			}
			
			@Override
			public void onResultBack(RecogResultResponse recogResultResponse) {
				onAudioRecognitionResult(EzJson.serialize(recogResultResponse));
			}
		});
		permissionTypeMap.put(IPermissionTypeCamera, Manifest.permission.CAMERA);
		permissionTypeMap.put(IPermissionTypeAudio, Manifest.permission.RECORD_AUDIO);
		permissionTypeMap.put(IPermissionTypeAlbum, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissionTypeMap.put(IPermissionTypeGPS, Manifest.permission.ACCESS_FINE_LOCATION);
		permissionTypeMap.put(IPermissionTypeRead, Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	
	/*unity端的Handler，创建前的资源回调暂存在mRunnable中*/
	private Handler mUnityHandler;
	
	@Override public void close() {
		// Closing is dropped if initHandler has not created the handler yet.
		if (mUnityHandler != null) { mUnityHandler.post(new Runnable() {
			@Override public void run() {
				onClose();
			}
		}); }
	}
	
	@Override public void initRecorder(int width, int height, String subfix) {
	
	}
	
	@Override public void recordStop() {
	
	}
	
	@Override public void exit() {
		// Host operations only work when the Context implements IUnity; otherwise they do nothing.
		if (mContext instanceof IUnity) {
			((IUnity) mContext).exit();
		}
	}
	
	@Override public void exitNavigation() {
		if (mContext instanceof IUnity) {
			((IUnity) mContext).exitNavigation();
		}
	}
	
	@Override public void setMapUiVisibility(int status) {
		if (mContext instanceof IUnity) {
			((IUnity) mContext).setMapUiVisibility(status);
		}
	}
	
	@Override public void onDrawFrame(int frameIndex, long sysMsec) {
	
	}
	
	@Override public void requestLocationSwitch() {
		// Nothing is requested until setRequestPermissionCallback has supplied a callback.
		if (permissionCallback != null) { permissionCallback.requestOpenGpsSwitch(); }
	}
	
	@Override public void notifyLocationSwitchStatus() {
		if (mUnityHandler != null) {
			// The switch is read when the posted task runs, not when the notify call is made.
			mUnityHandler.post(() -> onLocationSwitchStatus(getLocationSwitchStatus()));
		}
	}
	
	@Override public void requestBluetoothSwitch() {
		if (permissionCallback != null) { permissionCallback.requestBluetoothSwitch(); }
	}
	
	@Override public void notifyBluetoothSwitchStatus() {
		if (mUnityHandler != null) {
			mUnityHandler.post(() -> onBluetoothSwitchStatus(getBluetoothStatus()));
		}
	}
	
	@Override public void requestPermissionAccess(int type) {
		String permission = permissionTypeMap.get(type);
		// Unmapped types are ignored, so no request is made.
		if (permission == null) { return; }
		if (permissionCallback != null) { permissionCallback.requestPermissionAccess(permission); }
	}
	
	/**
	 * per authentication notification access result
	 *
	 * @param permission 权限字符串
	 * @param result 授权结果
	 */
	public void notifyPermissionResult(String permission, int result) {
		// Searches the map by value. Each permission string appears once, so at most one result is
		// sent; an unknown string sends nothing.
		for (Map.Entry<Integer, String> entry : permissionTypeMap.entrySet()) {
			if (entry.getValue().equals(permission)) {
				//转换为unity端的权限状态
				if (result < -1) {
					// Maps Android results to Unity codes, consistent with getPermissionAccess.
					// For example, 0 (PERMISSION_GRANTED) becomes 2, -1 (PERMISSION_DENIED) is
					// neither below -1 nor 0 and becomes 1, and -2 or lower becomes 3.
					result = 3;
				} else if (result == 0) {
					result = 2;
				} else {
					result = 1;
				}
				// Called directly on the caller's thread, not posted to the handler, with the
				// custom type as key; for example, CAMERA is sent as 1.
				setPermissionResult(entry.getKey(), result);
				break;
			}
		}
	}
	
	@Override public void saveMediaFile(String filepath, int type) {
		MediaSaveUtil.saveMediaFile(mContext, filepath, type);
	}
	
	@Override public void startAudioRecord() {
		// A second start while recording is ignored.
		if (isRecording) { return; }
		isRecording = true;
		mAudioApi.startRecording(mContext);
	}
	
	@Override public void stopAudioRecord() {
		// Stopping always clears the flag and asks for recognition, even when no recording was
		// started.
		isRecording = false;
		mAudioApi.stopAndRecognize(mContext);
	}
	
	@Override public void startRecording() { }
	
	@Override public void stopRecording() {
		if (mContext instanceof IUnity) {
			((IUnity) mContext).recordStop();
		}
	}
	
	@Override public void setAudioRecognitionKey(String accessKeyID, String accessKeySecret) {
		mAudioApi.setCredentials(accessKeyID, accessKeySecret);
	}
	
	@Override public void onAudioRecognitionResult(String json) {
		if (mUnityHandler != null) {
			mUnityHandler.post(() -> {
				// json is null when recognition failed.
				onAudioRecognitionResultCallback(json);
			});
		}
	}
	
	@Override public void startNavigation(int routeMode, String params) {
		if (mUnityHandler != null) {
			mUnityHandler.post(() -> onStartNavigation(routeMode, params));
		}
	}
	
	@Override public void takeMedia(String filePath, boolean isCropForRatio) {
		if (mContext instanceof IUnity) {
			((IUnity) mContext).takeMedia(filePath, isCropForRatio);
		}
	}
	
	@Override public int getPermissionAccess(int permissionType) {
		//权限类型不存在返回-1，未授权返回1，已授权返回2
		String permission = permissionTypeMap.get(permissionType);
		int isResult;
		if (permission != null) {
			if (ContextCompat.checkSelfPermission(mContext, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				//没有权限
				isResult = 1;
			} else {
				//有权限
				isResult = 2;
			}
		} else {
			//权限不存在
			isResult = -1;
		}
		// -1 for an unmapped type, 1 when denied, 2 when granted; for example, type 2 with the
		// microphone granted returns 2.
		return isResult;
	}
	
	@Override public Handler getHandler() {
		return mUnityHandler;
	}
	
	@Override public void initHandler() {
		if (mUnityHandler == null) {
			// The no-argument Handler binds to the calling thread's Looper and throws on a thread
			// without one.
			mUnityHandler = new Handler();
			// The log level is posted first, so it runs before any parked resource callback.
			mUnityHandler.post(() -> setLogLevel(403));
			// The parked callback is posted at most once, because later calls find the handler
			// already set.
			if (mRunnable != null) { mUnityHandler.post(mRunnable); }
		}
	}
	
	@Override public int getBluetoothStatus() {
		// -1 means the device has no Bluetooth adapter.
		if (BluetoothAdapter.getDefaultAdapter() == null) {
			return -1;
		} else {
			return BluetoothAdapter.getDefaultAdapter().isEnabled() ? 1 : 0;
		}
	}
	
	@Override public int getLocationSwitchStatus() {
		return LocationProvider.isLocationEnabled(mContext) ? 1 : 0;
	}
	
	@Override public void initRes(String resPath) {
		if (mUnityHandler == null) {
			// Parked until initHandler posts it; a later call before then overwrites the path.
			mRunnable = () -> onInitResourceCallback(resPath);
		} else {
			mUnityHandler.post(() -> onInitResourceCallback(resPath));
		}
	}
	
	@Override public void notifyUnityEndNavigation() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onEndNavigation);
		}
	}
	
	@Override public void notifyUnityReCloudLocation() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onReCloudLocation);
		}
	}
	
	@Override public void notifyCrossStairArrive() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onCrossStairArrive);
		}
	}
	
	@Override public void notifyUnityExitMainUi() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onExitMainUi);
		}
	}
	
	@Override public void notifyUnityStartRecordVideo() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onStartRecordVideo);
		}
	}
	
	@Override public void notifyUnityStopRecordVideo() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onStopRecordVideo);
		}
	}
	
	@Override public void notifyUnityTakePhotoShot() {
		if (mUnityHandler != null) {
			mUnityHandler.post(this::onTakePhotoShot);
		}
	}
	
	@Override public void notifyLocationRequestResult(int status, String message) {
		if (mUnityHandler != null) {
			mUnityHandler.post(() -> {
				onCloudLocationRequestResult(status, message);
			});
		}
	}
	
	public void setRequestPermissionCallback(RequestPermissionCallback cb) {
		// Replaces any earlier callback; passing null stops switch and permission requests.
		permissionCallback = cb;
	}
	
	/**
	 * Native entry points into the Unity side. In this class every call to them is posted to
	 * mUnityHandler, except setPermissionResult, which notifyPermissionResult calls directly.
	 */
	native void onBluetoothSwitchStatus(int status);
	
	native void onInitResourceCallback(String resPath);
	
	native void onClose();
	
	native void onLocationSwitchStatus(int status);
	
	native void onCrossStairArrive();
	
	native void onExitMainUi();
	
	native void onStartRecordVideo();
	
	native void onStopRecordVideo();
	
	native void onTakePhotoShot();
	
	native void onCloudLocationRequestResult(int status, String message);
	
	native void onReCloudLocation();
	
	native void setLogLevel(int level);
	
	/**
	 * permission is the custom type key, and result has already been translated by
	 * notifyPermissionResult.
	 */
	native void setPermissionResult(int permission, int result);
	
	native void onEndNavigation();
	
	public native void onAudioRecognitionResultCallback(String json);

	native void onStartNavigation(int routeMode, String params);
}
