package com.netease.insightar.engine;

import com.netease.insightar.input.CameraInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for the AR engine's native side of the camera feed, which can't run here: it takes the
 * camera's calls and keeps the last ones so tests can see what the engine was told.
 * Registered in robolectric.properties.
 */
@Implements(CameraInterface.class)
public class ShadowCameraInterface {
    public static int lastError;
    public static int frames;
    public static String lastPicture;

    @Implementation
    protected void onCameraChangedNative(float fovX, int previewWidth, int previewHeight, int dataWidth,
                                         int dataHeight, int imagePixelFormat, int cameraOrientation) {
    }

    @Implementation
    protected void onCameraDisconnectedNative() {
    }

    @Implementation
    protected void onCameraErrorNative(int errorCode) {
        lastError = errorCode;
    }

    @Implementation
    protected void onCameraOpenedNative(float fovX, int previewWidth, int previewHeight, int dataWidth,
                                        int dataHeight, int imagePixelFormat, int cameraOrientation) {
    }

    @Implementation
    protected void onFrameDataBufferNative(ByteBuffer frameData, double timestamp) {
        frames++;
    }

    @Implementation
    protected void onPictureTakedNative(boolean success, String path) {
        lastPicture = success ? path : null;
    }
}
