package net.quamebex.scan.zxing.barcodescanner;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decoder生成工厂
 */
public interface DecoderFactory {

    /**
     * @param hints DecodeHintType mapped to values.
     * @return Decoder to be used
     */
    Decoder createDecoder(Map<DecodeHintType, ?> hints);
}
