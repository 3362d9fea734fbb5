package net.quamebex.scan.zxing.barcodescanner;

/**
 * 角度改变回调
 */
public interface RotationCallback {

    /**
     * @param rotation new display rotation
     */
    void onRotationChanged(int rotation);
}
