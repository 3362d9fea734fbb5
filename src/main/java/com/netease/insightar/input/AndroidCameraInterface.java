/*
 * Opens the legacy Android camera on a dedicated handler thread and feeds preview frames and
 * camera facts to native code. startCamera checks the superclass and the camera permission, then
 * posts the open, parameter setup, preview-size choice and field-of-view math to the handler,
 * reporting success or error codes through native callbacks. When focusMode is 0 each NV21 frame
 * arrives in onPreviewFrame and is copied into a direct buffer for native code; otherwise frames
 * go to a SurfaceTexture and updateTexImage drives an offscreen renderer whose listener forwards
 * its bytes. The open, stopCamera's teardown and lockAE all run on the same handler, so they
 * execute in the order posted.
 */
package com.netease.insightar.input;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.talvaro.DensityUtils;
import com.talvaro.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AndroidCameraInterface extends CameraInterface
        implements Camera.PreviewCallback {

    /**
     * Orders sizes by width, then by height, both ascending; equal width and height compare as 0,
     * and the final return covers equal widths where the left height is smaller.
     */
    private class SizeComparator implements  Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width > rhs.width) {
                return  1;
            } else if (lhs.width == rhs.width) {
                if (lhs.height > rhs.height) {
                    return  1;
                } else if (lhs.height == rhs.height) {
                    return 0;
                }
            } else {
                return -1;
            }
            return -1;
        }
    }

    /**
     * Set and released on the handler thread; null until an open succeeds and again after
     * stopCamera's posted teardown.
     */
    private Camera camera;
    /**
     * The single buffer queued with the camera in callback mode; it must be handed back after each
     * frame or the buffered callback stops delivering.
     */
    private byte[] callbackBuffer = null;
    /**
     * Direct copy of the latest preview frame passed to native code, allocated with the same size
     * as callbackBuffer.
     */
    private ByteBuffer frameBuffer = null;
    /**
     * Created on the first start and reused by later starts; stopCamera posts to it but does not
     * quit its thread.
     */
    private Handler handler = null;
    private HandlerThread handlerThread = null;
    /**
     * Cached parameter copy shared by the focus, exposure and open code; it is re-read after the
     * open and after lockAE's change so it matches what the driver applied.
     */
    private Camera.Parameters cameraParameters;

    /**
     * Sorts the given list in place (startCamera relies on this to take the largest size from its
     * end), keeps only sizes within 0.01 of aspectRatio whose width is a multiple of 640, and
     * returns the last such size reached, stopping at the first one at least maxWidth wide; with
     * no match it returns the smallest size. Example: sizes 640x480, 1280x720, 1920x1080, ratio
     * 16/9, maxWidth 1280: 640x480 has ratio 1.333 and is skipped, 1280x720 is taken and, being
     * 1280 wide, ends the loop. An empty list throws from get(0).
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes, int maxWidth, float aspectRatio) {

        double aspectEpsilon = 0.01;
        Collections.sort(sizes, new SizeComparator());
        // the first one is the smallest size.
        Camera.Size bestSize = sizes.get(0);

        for (Camera.Size size : sizes) {
            float fraction = (float) size.width / size.height;
            if (Math.abs(fraction - aspectRatio) > aspectEpsilon || size.width % 640 != 0) {
                continue;
            } else if (size.width >= bestSize.width && size.width >= bestSize.width) {
                bestSize = size;
            }
            if (size.width >= maxWidth) {
                break;
            }
        }
        return bestSize;
    }

    /**
     * Starts idle; the tag is the runtime class's simple name.
     */
    AndroidCameraInterface() {
        TAG = this.getClass().getSimpleName();
        workingState = STATE_IDLE;
    }

    @Override
    protected void stopAutoFocus(){

    }

    /**
     * Acts only after startAutoFocus has set cameraOpened, switching to the first supported of
     * manual, fixed and macro focus; clearing the flag afterwards lets startAutoFocus apply
     * continuous focus again.
     */
    @Override
    public void setFocus(float distance){
        if (camera == null )
                return;
        // Parameters are fetched lazily when no cached copy exists, before the flag check.
        if ( cameraParameters == null)
                cameraParameters = camera.getParameters();
        if ( cameraOpened == false)
                return;
        List<String> focusModes = cameraParameters.getSupportedFocusModes();

        if (focusModes.contains("manual")) {
            cameraParameters.setFocusMode("manual");
        }else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }
        else {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        }
        camera.setParameters(cameraParameters);
        cameraOpened = false;
    }

    /**
     * Requests continuous-video focus when the device lists it, and sets cameraOpened even when it
     * does not, so repeat calls return early until setFocus clears it. startCamera calls it on the
     * handler thread after setting the preview size, so this setParameters also applies that size.
     */
    @Override
    public void startAutoFocus(){
        if ( camera == null)
            return;
        if ( cameraParameters == null)
            cameraParameters = camera.getParameters();
        if ( cameraOpened)
            return;
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(cameraParameters);
        }
        cameraOpened = true;
    }

    /**
     * Aperture, exposure duration and ISO are all reported as 0 here.
     */
    @Override
    public float getCameraAperture() {

        return 0.0f;
    }

    @Override
    public float getExposureDuration(){

        return 0.0f;

    }

    @Override
    public float getISO(){

        return 0.0f;
    }

    /**
     * Posted to the camera handler so it runs after any pending open. If reading the lock throws,
     * aeLocked stays false and setting the lock is still tried; if no open has set
     * cameraParameters, both try blocks fail and only warnings are logged.
     */
    @Override
    public void lockAE() {
        if (handler == null) {
            Logger.warn(TAG, "-ar- lockAE() Failed : Camera Handler is null");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean aeLocked = false;
                try {
                    aeLocked = cameraParameters.getAutoExposureLock();
                } catch (Exception e) {
                    Logger.warn(TAG, "-ar- lockAE() Failed : getAutoExposureLock() error ");
                }
                if (aeLocked)
                    return;
                try {
                    cameraParameters.setAutoExposureLock(true);
                    camera.setParameters(cameraParameters);
                    // Re-read so the cached copy matches what the driver applied.
                    cameraParameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn(TAG, "-ar- lockAE() Failed");
                }
            }
        });
    }

    /**
     * Runs on the handler thread, whose looper Camera.open was called from, and only in callback
     * mode (focusMode 0); the timestamp is wall-clock seconds, so 1500 ms becomes 1.5.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        double timeStamp = System.currentTimeMillis() * 1e-3;
        // Rewinding before the copy writes from index 0, and after it lets native code read from
        // the start; put throws BufferOverflowException if data is longer than the buffer's
        // capacity.
        frameBuffer.rewind();
        frameBuffer.put(data);
        frameBuffer.rewind();
        // The buffer is returned right after the copy so the camera can fill the next frame while
        // native code works on frameBuffer.
        camera.addCallbackBuffer(callbackBuffer);
        onFrameDataBufferNative(frameBuffer, timeStamp);
        sequence += 1;

        // Keeps the 30 most recent arrival times in elapsedRealtime seconds; startTimeSeconds
        // tracks the oldest, so the window spans the last 29 intervals.
        timestamps.add(SystemClock.elapsedRealtime() * 1e-3);
        if (timestamps.size() > 30) {
            timestamps.remove(0);
        }
        startTimeSeconds = timestamps.get(0);
    }

    /**
     * Texture mode only records arrival times here, using the same 30-entry window as
     * onPreviewFrame; the pixels reach native code through the offscreen renderer.
     */
    private SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            timestamps.add(SystemClock.elapsedRealtime() * 1e-3);
            if (timestamps.size() > 30) {
                timestamps.remove(0);
            }
            startTimeSeconds = timestamps.get(0);
        }
    };

    /**
     * Forwards each buffer the offscreen renderer produces straight to native code with the
     * renderer's timestamp.
     */
    private CameraOffscreenRenderer.OnFrameDataAvailableListener frameDataListener =  new CameraOffscreenRenderer.OnFrameDataAvailableListener() {
        @Override
        public void onFrameDataUpdated(ByteBuffer buf, double timestamp) {
            AndroidCameraInterface.this.onFrameDataBufferNative(buf, timestamp);
        }
    };

    /**
     * Returns the superclass's nonzero code unchanged, 2 when camera permission is missing, and
     * otherwise 0 once the open is posted; 0 does not mean the camera opened, since the posted
     * task reports failures through onCameraErrorNative (1 when open threw, 4 for a null camera or
     * unreadable parameters, 2 when the permission field is false).
     */
    @Override
    public int startCamera(Context context, int maxWidth, float aspectRatio, int focusMode, boolean flip) {
        int result = super.startCamera(context, maxWidth, aspectRatio, focusMode, flip);
        if (result != 0) return result;

        timestamps.clear();
        workingState = STATE_OPENING;
        cameraOrientation = flip? 4 : 3;

        // A nonzero focusMode is used as the SurfaceTexture's texture name and selects texture
        // mode with RGBA output; the renderer is cleared so updateTexImage builds a fresh one.
        if(focusMode != 0){
            this.focusMode = focusMode;
            surfaceTexture = new SurfaceTexture(focusMode);
            surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
            offscreenRenderer = null;
            imagePixelFormat = PixelFormat.RGBA_8888;
        }else {
            // Callback mode still needs a preview target; this texture has no frame listener.
            surfaceTexture = new SurfaceTexture(10);
        }

        if (!DensityUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            Logger.error(TAG, "PERMMISION ERR");
            workingState = STATE_DISCONNECTED;
            onCameraErrorNative(2);
            return 2;
        }

        if (handler == null) {
            handlerThread = new HandlerThread("CameraHandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // mirrorFlag 0 selects the front camera; any other value keeps the back
                    // camera.
                    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                    if( mirrorFlag == 0 ){
                        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    }
                    camera = Camera.open(cameraId);
                } catch (Exception e) {
                    Logger.error(TAG, "ERR_CAMERA_OPEN_FAIL :\n" + e.getMessage());
                    workingState = STATE_DISCONNECTED;
                    onCameraErrorNative(1);
                    return;
                }
                if (camera == null) {
                    Logger.error(TAG, "ERR_CAMERA_OPEN_FAIL null");
                    workingState = STATE_DISCONNECTED;
                    onCameraErrorNative(4);
                    return;
                }
                // Reads a hidden Camera field by reflection; if the field cannot be read the
                // exception is only printed and setup continues.
                try {
                    Field field = camera.getClass().getDeclaredField("mHasPermission");
                    field.setAccessible(true);
                    boolean hasPermission = (boolean) field.get(camera);
                    if (!hasPermission) {
                        Logger.error(TAG, "ERR_CAMERA_OPEN_FAIL:no permission");
                        onCameraErrorNative(2);
                        workingState = STATE_DISCONNECTED;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    cameraParameters = camera.getParameters();
                } catch (Exception e) {
                    Logger.error(TAG, "ERR_CAMERA_OPEN_FAIL getParameters");
                    workingState = STATE_DISCONNECTED;
                    onCameraErrorNative(4);
                    camera.release();
                    camera = null;
                    return;
                }

                if (cameraParameters == null) {
                    workingState = STATE_DISCONNECTED;
                    onCameraErrorNative(4);
                    camera.release();
                    camera = null;
                    return;
                }
                // NV21 is requested in both modes; only callback mode reports it as the image
                // format.
                cameraParameters.setPreviewFormat(ImageFormat.NV21);
                if (focusMode == 0)
                    imagePixelFormat = ImageFormat.NV21;
                List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
                Camera.Size previewSize = selectPreviewSize(previewSizes, maxWidth, aspectRatio);
                // selectPreviewSize sorted this same list ascending, so its last entry is the
                // largest supported size.
                Camera.Size maxSize = previewSizes.get(previewSizes.size()-1);
                if (previewSize == null) {
                    previewWidth = 640;
                    previewHeight = 480;
                } else {
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                }


                // Native code and the offscreen renderer always get 640x480 as the data size,
                // whatever preview size was chosen.
                dataWidth = 640;
                dataHeight = 480;

                cameraParameters.setPreviewSize(previewWidth, previewHeight);
                startAutoFocus();

                cameraParameters.setRecordingHint(true);
                // After applying, the parameters are re-read and the preview size taken from them,
                // so the reported size is the one the driver accepted.
                camera.setParameters(cameraParameters);
                cameraParameters = camera.getParameters();
                previewWidth = cameraParameters.getPreviewSize().width;
                previewHeight = cameraParameters.getPreviewSize().height;
                fovX = cameraParameters.getHorizontalViewAngle();
                float fovY = cameraParameters.getVerticalViewAngle();

                // Adjust the FOV to the aspect ratio of the largest preview size.
                double viewportAspectRatio = (double)previewWidth / previewHeight;
                double previewAspectRatio = (double)maxSize.width / maxSize.height;
                // These hold tangents of the half angles. When the preview is narrower than the
                // largest size the horizontal tangent shrinks by the ratio of the two aspects;
                // when wider, the vertical one does. Example: largest 1920x1080 (1.778), preview
                // 640x480 (1.333), fovX 60: tan 30 = 0.5774, times 0.75 gives 0.4330, atan gives
                // 23.41, so fovX becomes about 46.8.
                double hFovRad = Math.tan(Math.toRadians(0.5 * fovX));
                double vFovRad = Math.tan(Math.toRadians(0.5 * fovY));
                if (viewportAspectRatio < previewAspectRatio) {
                    hFovRad = hFovRad * viewportAspectRatio / previewAspectRatio;
                    fovX = 2.0f * (float)Math.toDegrees(Math.atan(hFovRad));
                } else if (viewportAspectRatio > previewAspectRatio) {
                    vFovRad = vFovRad * previewAspectRatio / viewportAspectRatio;
                    fovY = 2.0f * (float)Math.toDegrees(Math.atan(vFovRad));
                }
                // Working is set before the buffers exist, but no preview callback can arrive
                // before startPreview below.
                workingState = STATE_WORKING;
                onCameraOpenedNative(getFOVX(), previewWidth, previewHeight, dataWidth, dataHeight, getImagePixelFormat(), getCameraOrientation());
                if(AndroidCameraInterface.this.focusMode == 0) {
                    // Twice the pixel count, more than the 1.5 bytes per pixel NV21 needs:
                    // 1280x720 gives 1,843,200 bytes against a 1,382,400-byte frame.
                    callbackBuffer = new byte[previewWidth * previewHeight * 2];
                    frameBuffer = ByteBuffer.allocateDirect(previewWidth * previewHeight * 2);
                    camera.addCallbackBuffer(callbackBuffer);
                }
                try{
                    if ( AndroidCameraInterface.this.focusMode == 0)
                        camera.setPreviewCallbackWithBuffer(AndroidCameraInterface.this);
                    // A failed setPreviewTexture is only logged and preview is still started.
                    camera.setPreviewTexture(surfaceTexture);
                } catch (IOException ioe) {
                    Logger.info(TAG, "--camera setPreviewTexture failed");
                }
                camera.startPreview();
            }
        });

        return 0;
    }

    /**
     * Always returns 1. With no handler nothing is posted. Teardown is posted to the handler so it
     * runs after any pending open.
     */
    @Override
    public int stopCamera() {
        super.stopCamera();
        if (handler == null) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing to tear down when the open failed or an earlier stop already ran; then
                // no disconnect is reported.
                if (camera == null) {
                    return;
                }
                try {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.addCallbackBuffer(null);
                    camera.setPreviewTexture(null);
                    // The renderer is dropped so a later texture-mode start builds a new one.
                    if (offscreenRenderer != null) {
                        offscreenRenderer.stop();
                        offscreenRenderer = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Release and the disconnect notice run even when setPreviewTexture throws.
                camera.release();
                camera = null;

                workingState = STATE_DISCONNECTED;
                onCameraDisconnectedNative();
            }
        });

        return 1;
    }

    /**
     * Must be called on the thread that owns the SurfaceTexture's GL context, as
     * SurfaceTexture.updateTexImage requires; it does nothing until the posted open reaches
     * STATE_WORKING, and nothing in callback mode.
     */
    @Override
    public void updateTexImage() {
        if (workingState != STATE_WORKING) {
            return;
        }

        if(focusMode != 0){
            // Built on the first call after a texture-mode start, rendering at dataWidth x
            // dataHeight, which startCamera fixes at 640x480.
            if(offscreenRenderer == null){
                offscreenRenderer = new CameraOffscreenRenderer();
                offscreenRenderer.setFrameListener(frameDataListener);
                offscreenRenderer.setSurfaceTexture(surfaceTexture, focusMode);
                offscreenRenderer.start(dataWidth, dataHeight);
            }
            if (surfaceTexture != null) {
                // Latches the newest camera frame into the texture, then asks the renderer for a
                // frame, which reaches native code through frameDataListener.
                surfaceTexture.updateTexImage();
                offscreenRenderer.requestFrame();
            }
        }
    }

}
