/*
 * Connects a DecoratedBarcodeView to the screen that owns it. The view's decode callbacks are
 * reposted onto the Handler created in the constructor. A decoded barcode pauses the view, beeps
 * and is passed as text to the OnResultCallback. An optional TIMEOUT extra schedules the same
 * pause, beep and report path with an empty string. The owning activity must forward onResume,
 * onPause and onDestroy; onDestroy drops every pending post, including a timeout that has not yet
 * run.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;

import java.util.List;

import net.quamebex.scan.R;
import net.quamebex.scan.utils.PermissionUtils;
import net.quamebex.scan.zxing.barcodescanner.camera.CameraSettings;
import net.quamebex.scan.zxing.client.android.BeepManager;
import net.quamebex.scan.zxing.client.android.InactivityTimer;

/**
 * 二维码扫描输出结果
 */
public class CaptureManager {

    private Activity activity;
    private DecoratedBarcodeView barcodeView;
    /**
     * Bound to the looper of the constructing thread; all callback work and the timeout run on
     * that thread.
     */
    private Handler handler;
    private OnFrameCallback frameCallback;
    private OnResultCallback resultCallback;

    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;


    /**
     * Decode callbacks are not assumed to arrive on the handler's thread, so each one is reposted
     * before it touches views or listeners.
     */
    private final BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(final BarcodeResult rawResult) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Pausing first stops further frames from being decoded while the result is
                    // reported.
                    barcodeView.pause();
                    beepManager.playBeepSoundAndVibrate();
                    // A null result is reported as an empty string rather than skipped.
                    String result = rawResult != null ? getString(rawResult.toString()) : "";
                    if (resultCallback != null) {
                        resultCallback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }

        @Override
        public void frameResult(final SourceData sourceData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (frameCallback != null) {
                        frameCallback.onFrame(sourceData);
                    }
                }
            });
        }
    };

    private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {
        @Override
        public void previewSized() {

        }

        @Override
        public void previewStarted() {

        }

        @Override
        public void previewStopped() {

        }

        @Override
        public void cameraError(Exception error) {
            // Any camera failure is shown to the user through the permission-refusal message.
            PermissionUtils.showPermissionRefuse(activity, R.string.zxing_msg_camera_framework_bug, true);
        }

        @Override
        public void cameraClosed() {

        }
    };

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        // Registers for camera state so that cameraError can be surfaced.
        barcodeView.getBarcodeView().addStateListener(stateListener);
        handler = new Handler();
        inactivityTimer = new InactivityTimer(activity, new Runnable() {
            @Override
            public void run() {

            }
        });
        beepManager = new BeepManager(activity);
    }

    public void setOnResultListener(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnFrameListener(OnFrameCallback callback) {
        this.frameCallback = callback;
    }

    public void initializeFromIntent(Intent intent, CameraSettings settings) {
        Window window = activity.getWindow();
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent != null) {
            if (intent.hasExtra("TIMEOUT")) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        barcodeView.pause();
                        beepManager.playBeepSoundAndVibrate();
                        if (resultCallback != null) {
                            resultCallback.onResult("");
                        }
                    }
                };
                // The delay is the TIMEOUT extra in milliseconds. A successful decode does not
                // cancel it; only onDestroy removes it.
                handler.postDelayed(runnable, intent.getLongExtra("TIMEOUT", 0L));
            }
        }
        // The view replaces null settings with defaults.
        barcodeView.initializeFromIntent(settings);
    }

    /**
     * 解析一次，暂停
     */
    public void decode() {
        barcodeView.decodeSingle(callback);
    }

    /**
     * 拍照
     */
    public void takePicture() {
        barcodeView.takePicture();
    }

    /**
     * 可见时调用
     */
    public void onResume() {
        inactivityTimer.start();
        barcodeView.resume();
    }

    /**
     * 不可见时调用
     */
    public void onPause() {
        inactivityTimer.cancel();
        // Uses the waiting variant of pause when the screen leaves view.
        barcodeView.pauseAndWait();
    }


    /**
     * 销毁时调用
     */
    public void onDestroy() {
        inactivityTimer.cancel();
        // A null token removes every pending Runnable on this handler, so no posted result, frame
        // or timeout fires after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps null and empty text to an empty string; any other text is returned unchanged.
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }
}
