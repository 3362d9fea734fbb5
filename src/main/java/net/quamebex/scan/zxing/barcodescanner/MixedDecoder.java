/*
 * Alternates plain and inverted decoding from frame to frame, so one decoder reads both
 * dark-on-light and light-on-dark codes.
 */
package net.quamebex.scan.zxing.barcodescanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes normal and inverted codes: every other frame is inverted.
 */
public class MixedDecoder extends Decoder {

    /**
     * Starts true so that the first toBitmap flips it to false: frames 1, 3 and 5 decode plain,
     * frames 2, 4 and 6 inverted.
     */
    private boolean isInverted = true;

    public MixedDecoder(Reader reader) {
        super(reader);
    }

    @Override
    protected BinaryBitmap toBitmap(LuminanceSource source) {
        isInverted = !isInverted;
        return new BinaryBitmap(new HybridBinarizer(isInverted ? source.invert() : source));
    }
}
