package net.quamebex.scan.zxing.barcodescanner;

/**
 * 返回一次扫描frame数据
 */
public interface OnFrameCallback {
    /**
     * 返回一次扫描frame数据
     *
     * @param sourceData
     */
    void onFrame(SourceData sourceData);
}
