/*
 * Owns the Camera and the SurfaceView it draws on. resume opens a camera, sets continuous-picture
 * focus when enabled and supported, attaches the surface, starts the preview, applies the torch
 * setting, and lastly calls the previewStarted hook that subclasses use to begin work. pause
 * releases the camera and tells the listeners. Both the surface callback and resume call
 * setPreviewDisplay, so the preview attaches whichever of camera and surface arrives second. It
 * also derives the screen-space scan frame and, from it, the positions of the status text and
 * flashlight button.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.scan.zxing.barcodescanner.camera.CameraParametersCallback;
import net.quamebex.scan.zxing.barcodescanner.camera.CameraSettings;
import net.quamebex.scan.zxing.barcodescanner.camera.FlashlightCallback;

/**
 * Shows the camera preview on a SurfaceView: opens the camera on resume, releases it on pause.
 */
public class CameraPreview extends FrameLayout {

    /**
     * Preview state changes, on the main thread.
     */
    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    /**
     * Posts to the main thread; BarcodeView uses it to deliver results and to request frames.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<StateListener> stateListeners = new ArrayList<>();
    private CameraSettings cameraSettings = new CameraSettings();
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Null while paused; getCamera and isPreviewActive read this field.
     */
    private Camera camera;
    /**
     * True only after setTorch switched the torch on, on a camera that lists torch mode.
     */
    private boolean torchOn;
    private FlashlightCallback flashlightCallback;
    private Rect framingRect;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If the camera opened first, the surface is attached to it here.
            surfaceHolder = holder;
            setPreviewDisplay();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so that a later resume does not attach a destroyed surface.
            surfaceHolder = null;
        }
    };

    public CameraPreview(Context context) {
        super(context);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Built with the default settings, whose margin of -1 centres the frame.
        refreshFramingRect();
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        // The framing rect is not recomputed here; call refreshFramingRect afterwards for a new
        // finder margin to take effect.
        this.cameraSettings = cameraSettings;
    }

    /** the open camera, null while paused */
    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewActive() {
        return camera != null;
    }

    /**
     * Opens the camera and starts the preview.
     */
    public void resume() {
        // Already open: repeated resume calls do not reopen the camera.
        if (camera != null) {
            return;
        }
        try {
            camera = openCamera(cameraSettings.getRequestedCameraId());
            if (camera == null) {
                // Thrown inside the try, so a missing camera reaches the listeners as cameraError,
                // like any other failure.
                throw new RuntimeException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Focus changes only when enabled and the device lists continuous-picture; otherwise
            // the camera's default focus mode stays.
            if (cameraSettings.isAutoFocusEnabled() && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            // If the surface does not exist yet, this does nothing, and surfaceCreated attaches it
            // later.
            setPreviewDisplay();
            for (StateListener l : stateListeners) l.previewSized();
            camera.startPreview();
            for (StateListener l : stateListeners) l.previewStarted();
            setTorch(cameraSettings.isAutoTorchEnabled());
            // Called last, so a subclass sees an open, running camera.
            previewStarted();
        } catch (Exception e) {
            // Any failure releases the half-opened camera, so the next resume starts from scratch.
            releaseCamera();
            for (StateListener l : stateListeners) l.cameraError(e);
        }
    }

    /** called once the preview runs */
    protected void previewStarted() {
    }

    /**
     * An out-of-range id, such as the default -1, selects the first back-facing camera, or id 0 if
     * none faces back. With no cameras counted, the no-argument open is used, and a null return
     * makes resume fail with "no camera".
     */
    private static Camera openCamera(int requestedId) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return Camera.open();
        }
        int id = requestedId;
        if (id < 0 || id >= count) {
            id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
        }
        return Camera.open(id);
    }

    private void setPreviewDisplay() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                for (StateListener l : stateListeners) l.cameraError(e);
            }
        }
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void pause() {
        // Pausing a closed camera is a no-op and notifies no listener.
        if (camera == null) {
            return;
        }
        // Released before the listeners run, so they already see getCamera return null.
        releaseCamera();
        for (StateListener l : stateListeners) l.previewStopped();
        for (StateListener l : stateListeners) l.cameraClosed();
    }

    /**
     * Like pause; the camera is closed when this returns.
     */
    public void pauseAndWait() {
        pause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before stop and release, and the field is nulled only
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlashlightCallback(FlashlightCallback flashlightCallback) {
        this.flashlightCallback = flashlightCallback;
        // Reports the current state at once; before resume that is (false, false).
        notifyFlashlight();
    }

    /**
     * Turns the torch on or off, when the camera has one.
     */
    public void setTorch(boolean on) {
        // With no camera open, nothing changes and no flashlight callback fires.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (hasTorch(parameters)) {
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = on;
        } else {
            // Without torch mode the request is ignored and the state stays off.
            torchOn = false;
        }
        notifyFlashlight();
    }

    private static boolean hasTorch(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    private void notifyFlashlight() {
        if (flashlightCallback != null) {
            // The button shows only while a camera is open and lists torch mode; the parameters
            // are read fresh each time.
            boolean visible = camera != null && hasTorch(camera.getParameters());
            flashlightCallback.callback(visible, torchOn);
        }
    }

    public void changeCameraParameters(CameraParametersCallback callback) {
        if (camera != null && callback != null) {
            // Whatever the callback returns is applied as a whole; nothing happens while paused or
            // when the callback is null.
            camera.setParameters(callback.changeCameraParameters(camera.getParameters()));
        }
    }

    /**
     * The scan frame: a square of half the screen's short side, centred across; its top is the
     * settings' finder margin, or centred when that is negative.
     */
    public void refreshFramingRect() {
        // Example, 1080x1920 with margin -1: size 540, left 270, top (1920-540)/2 = 690, giving
        // Rect(270, 690, 810, 1230). The screen orientation does not change the result.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int size = shortSide / 2;
        int left = (shortSide - size) / 2;
        int top = cameraSettings.getFinderViewMarginTop();
        if (top < 0) {
            top = (longSide - size) / 2;
        }
        framingRect = new Rect(left, top, left + size, top + size);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    private int dp(int value) {
        // Rounds to nearest: 24 dp at density 2.75 is 66 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** top of the status text: under the scan frame */
    public int getScanMsgMarginTop() {
        // With the frame bottom at 1230 and density 3, this is 1230 + 72 = 1302.
        return framingRect.bottom + dp(24);
    }

    /** top of the flashlight button: inside the lower part of the scan frame */
    public int getFlashLightMarginTop() {
        // With the frame bottom at 1230 and density 3, this is 1230 - 168 = 1062, inside the
        // frame.
        return framingRect.bottom - dp(56);
    }
}
