package net.quamebex.scan.zxing.barcodescanner.camera;

import android.hardware.Camera;

/**
 * Lets a caller change the camera parameters before they are applied.
 */
public interface CameraParametersCallback {
    Camera.Parameters changeCameraParameters(Camera.Parameters parameters);
}
