/*
 * Pairs a zxing Result with the SourceData frame it was decoded from. The text, raw-bytes, points
 * and format getters all read from the Result, and toString returns the decoded text.
 */
package net.quamebex.scan.zxing.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

/**
 * A decoded code and the frame it came from.
 */
public class BarcodeResult {

    protected Result mResult;
    protected SourceData sourceData;

    public BarcodeResult(Result result, SourceData sourceData) {
        this.mResult = result;
        this.sourceData = sourceData;
    }

    public Result getResult() {
        return mResult;
    }

    /**
     * The frame gives access to the crop rect that was decoded and to the whole image as a bitmap.
     */
    public SourceData getSourceData() {
        return sourceData;
    }

    public String getText() {
        return mResult.getText();
    }

    public byte[] getRawBytes() {
        return mResult.getRawBytes();
    }

    public ResultPoint[] getResultPoints() {
        return mResult.getResultPoints();
    }

    public BarcodeFormat getBarcodeFormat() {
        return mResult.getBarcodeFormat();
    }

    @Override
    public String toString() {
        return mResult.getText();
    }
}
