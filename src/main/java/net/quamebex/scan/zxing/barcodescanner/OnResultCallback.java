package net.quamebex.scan.zxing.barcodescanner;

/**
 * 返回扫描结果
 */
public interface OnResultCallback {
    /**
     * 返回扫描结果
     *
     * @param result
     */
    void onResult(String result);
}
