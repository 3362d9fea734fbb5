/*
 * Base camera class behind one process-wide instance: getInstance chooses once between
 * AndroidCameraInterface and Camera2Controller, and every later call returns that same object. The
 * base keeps preview and data sizes, field of view, pixel format and orientation for the getters.
 * Its start and stop methods only reset frame counters and timing, while the focus, exposure and
 * texture methods are empty hooks or return 0. Results go to native code through the native
 * callbacks, for example takePicture reports through onPictureTakedNative.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CameraInterface {
    static String TAG = "CameraInterface";
    protected static int STATE_IDLE = 0;
    protected static int STATE_OPENING = 1;
    protected static int STATE_WORKING = 2;
    protected static int STATE_ERROR = 3;
    protected static int STATE_DISCONNECTED = 4;
    static final int REQUEST_CODE_CAMERA = 56;
    double frameTime = 0.0;
    double timeOffset = 0.0;
    int frameCount = 0;
    static final int FACING_BACK = 0;
    static final int FACING_FRONT = 1;
    int previewWidth;
    int previewHeight;
    int dataWidth;
    int dataHeight;
    float fovX;
    int imagePixelFormat;
    int mirrorFlag = 1;
    int cameraOrientation = 3;
    boolean cameraOpened = false;
    protected int workingState = STATE_IDLE;
    int sequence = 0;
    protected double startTimeSeconds;
    protected ArrayList<Double> timestamps = new ArrayList<>();
    protected SurfaceTexture surfaceTexture;
    protected int focusMode = 0;
    private static CameraInterface sInstance;
    protected CameraOffscreenRenderer offscreenRenderer = null;

    /**
     * These native methods hand camera events and frame data to native code; in this class only
     * takePicture calls one of them.
     */
    protected native void onCameraChangedNative(float fovX, int previewWidth, int previewHeight, int dataWidth, int dataHeight, int imagePixelFormat, int cameraOrientation);

    protected native void onCameraDisconnectedNative();

    protected native void onCameraErrorNative(int errorCode);

    protected native void onCameraOpenedNative(float fovX, int previewWidth, int previewHeight, int dataWidth, int dataHeight, int imagePixelFormat, int cameraOrientation);

    protected native void onFrameDataBufferNative(ByteBuffer frameData, double timestamp);

    protected native void onPictureTakedNative(boolean success, String path);

    protected void stopAutoFocus() {
    }

    protected void startAutoFocus() {
    }

    protected void setFocus(float focusDistance) {
    }

    public float getCameraAperture() {
        return 0.0f;
    }

    /**
     * Creates the instance on the first call only; the context is read just then, through its
     * application context, and is ignored afterwards.
     */
    public static CameraInterface getInstance(Context context) {
        if (sInstance == null) {
            boolean oldSdk = Build.VERSION.SDK_INT < 22;
            // The legacy camera API is used on LEGACY-level hardware, on old SDKs and when the cameras can't be queried
            boolean useLegacyApi = true;
            CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService("camera");
            try {
                String[] idList = manager.getCameraIdList();
                // Only the first camera id is inspected; for example a FULL-level device gets
                // Camera2Controller on SDK 23 but still the legacy class on SDK 21, because oldSdk
                // is then true.
                if (idList.length <= 0 || manager.getCameraCharacteristics(idList[0]).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue() != 2) {
                    useLegacyApi = oldSdk;
                }
            } catch (CameraAccessException e) {
            }
            sInstance = useLegacyApi ? new AndroidCameraInterface() : new Camera2Controller();
        }
        return sInstance;
    }

    public float getISO() {
        return 0.0f;
    }

    public float getExposureDuration() {
        return 0.0f;
    }

    public void lockAE() {
    }

    public float getFOVX() {
        return this.fovX;
    }

    public int getImagePixelFormat() {
        return this.imagePixelFormat;
    }

    public int getDataWidth() {
        return this.dataWidth;
    }

    public int getDataHeight() {
        return this.dataHeight;
    }

    public int getPreviewWidth() {
        return this.previewWidth;
    }

    public int getPreviewHeight() {
        return this.previewHeight;
    }

    public int getCameraOrientation() {
        return this.cameraOrientation;
    }

    public int isCameraWorking() {
        return this.workingState;
    }

    /**
     * lockFocus true starts autofocus; otherwise a negative distance stops autofocus and a
     * distance of 0 or more goes to setFocus. All three hooks are empty here.
     */
    public void setCameraAutoFocus(boolean lockFocus, float focusDistance) {
        if (lockFocus) {
            startAutoFocus();
        } else if (focusDistance < 0.0f) {
            stopAutoFocus();
        } else {
            setFocus(focusDistance);
        }
    }

    /**
     * Divides 30 by the seconds since startCamera stored startTimeSeconds, e.g. 10 s after start
     * it returns 3.0; before any start, startTimeSeconds is 0 and the divisor is the time since
     * boot.
     */
    public float getCameraFPS() {
        return (float) (30.0d / ((((double) SystemClock.elapsedRealtime()) * 0.001d) - this.startTimeSeconds));
    }

    public int stopCamera() {
        this.frameTime = 0.0d;
        this.frameCount = 0;
        return 1;
    }

    public int startCamera(Context context, int level, float focusDistance, int frameRate, boolean disableMirror) {
        this.frameTime = 0.0d;
        this.frameCount = 0;
        this.startTimeSeconds = ((double) SystemClock.elapsedRealtime()) * 0.001d;
        this.mirrorFlag = disableMirror ? 0 : 1;
        return 0;
    }

    public void updateTexImage() {
    }

    /**
     * frameData must hold at least width*height*4 bytes in the ARGB_8888 bitmap memory layout,
     * e.g. 640x480 needs 1,228,800 bytes. The pixels are copied into the bitmap on the calling
     * thread, so frameData may be reused once this returns; the JPEG encode and file write run on
     * a new thread.
     */
    public void takePicture(final String filePath, byte[] frameData, int width, int height) {
        final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(frameData));
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(filePath));
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    CameraInterface.this.onPictureTakedNative(true, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    CameraInterface.this.onPictureTakedNative(false, "");
                } finally {
                    // Closes the stream when an exception came before the close in the try block;
                    // closing an already closed FileOutputStream again has no effect.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}
