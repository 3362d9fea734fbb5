package net.quamebex.scan.zxing.barcodescanner.camera;

/**
 * Tells whether the flashlight button should show, and whether the torch is on.
 */
public interface FlashlightCallback {
    void callback(boolean flashVisible, boolean flashOn);
}
