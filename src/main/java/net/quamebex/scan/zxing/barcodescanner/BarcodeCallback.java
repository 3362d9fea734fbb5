/*
 * Receives scan events: a decoded barcode, candidate result points found while decoding, and raw
 * preview frame data.
 */
package net.quamebex.scan.zxing.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * 条码一次扫描回调
 */
public interface BarcodeCallback {

    /**
     * @param result Barcode处理结果
     */
    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);

    void frameResult(SourceData sourceData);
}
