/*
 * Drives the android.hardware.Camera for the OCR screens. openCamera attaches the preview surface,
 * setPreviewSize and initDisplay choose a size and start the preview, and setTakeIdcardA followed
 * by requestFocuse takes one JPEG. The picture reaches the owner's handler as what 1 with the
 * bytes under "picData", or as what 0 when the camera was not previewing or returned no data.
 * Taking a picture stops the preview, so the owner must call initDisplay again before the next
 * capture.
 */
package com.ym.ocr.engine.threec;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The camera of the OCR screens: preview on the given surface, and one JPEG capture per
 * setTakeIdcardA + requestFocuse, posted to the handler as what 1 with the bytes under "picData"
 * (what 0 when no picture could be taken).
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    private final Context context;
    private final Handler handler;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * True only between startPreview and a capture or close; requestFocuse refuses to capture
     * while it is false.
     */
    private boolean previewing;
    private boolean takeIdcardA;

    public CameraManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void openCamera(SurfaceHolder holder) throws Exception {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new Exception("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /** the surface size, long side first */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * (Re)starts the preview with the supported size nearest to the surface.
     */
    public void initDisplay() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && previewWidth > 0) {
                for (Camera.Size s : sizes) {
                    // Picks the size with the smallest sum of width and height differences. For a
                    // 1920x1080 target, 1920x1088 (distance 8) beats 1280x720 (distance 1000).
                    // Ties keep the earlier size.
                    if (best == null || Math.abs(s.width - previewWidth) + Math.abs(s.height - previewHeight)
                            < Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) {
                        best = s;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
            camera.setParameters(parameters);
            // Portrait screens get a 90 degree turn so the preview shows upright; this changes
            // only the display, not the picture's bytes.
            camera.setDisplayOrientation(context.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
            camera.startPreview();
            previewing = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "preview", e);
        }
    }

    /** the next requestFocuse takes the picture */
    public void setTakeIdcardA() {
        takeIdcardA = true;
    }

    /**
     * Focuses (where the camera can) and then takes the requested picture.
     */
    public void requestFocuse() {
        if (camera == null || !previewing) {
            // Answers a pending request with what 0, so the screen waiting on it still gets a
            // reply.
            if (takeIdcardA) {
                takeIdcardA = false;
                handler.sendEmptyMessage(0);
            }
            return;
        }
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // The picture is taken once focusing ends, whether focusing succeeded or not.
            camera.autoFocus((success, cam) -> takePicture());
        } else {
            takePicture();
        }
    }

    private void takePicture() {
        // The flag makes a capture one-shot: it is cleared before the shot, so a second focus
        // callback takes nothing.
        if (!takeIdcardA || camera == null) {
            return;
        }
        takeIdcardA = false;
        previewing = false;
        camera.takePicture(null, null, (data, cam) -> {
            Message msg = handler.obtainMessage(data != null ? 1 : 0);
            Bundle bundle = new Bundle();
            bundle.putByteArray("picData", data);
            msg.setData(bundle);
            handler.sendMessage(msg);
        });
    }
}
