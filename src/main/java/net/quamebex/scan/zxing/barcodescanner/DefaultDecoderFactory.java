/*
 * Builds a fresh MultiFormatReader-backed decoder on each createDecoder call. Hints are merged
 * from the caller, this factory and the explicit formats and character set. The decoder variant is
 * picked by scanType.
 */
package net.quamebex.scan.zxing.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Default implementation for DecoderFactory.
 */
public class DefaultDecoderFactory implements DecoderFactory {

    /**
     * Stays 0 when the constructor leaves it unset, which yields the plain Decoder.
     */
    private int scanType;
    private Map<DecodeHintType, ?> hints;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;

    public DefaultDecoderFactory() {

    }

    public DefaultDecoderFactory(int scanType, Map<DecodeHintType, ?> hints) {
        this.scanType = scanType;
        this.hints = hints;
    }

    public DefaultDecoderFactory(Collection<BarcodeFormat> decodeFormats,
                                 Map<DecodeHintType, ?> hints,
                                 String characterSet, int scanType) {
        this.decodeFormats = decodeFormats;
        this.hints = hints;
        this.characterSet = characterSet;
        this.scanType = scanType;
    }

    @Override
    public Decoder createDecoder(Map<DecodeHintType, ?> baseHints) {
        // Merge order decides precedence: base hints first, then this factory's hints, then
        // explicit formats and character set. For example, a base CHARACTER_SET of UTF-8 with
        // characterSet GBK ends up as GBK. Copying into a new EnumMap leaves both input maps
        // unchanged.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.putAll(baseHints);
        if (this.hints != null) {
            hints.putAll(this.hints);
        }

        // Explicitly set the decodeFormats
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        // 0: normal, 1: inverted, 2: mixed
        switch (scanType) {
            case 1:
                return new InvertedDecoder(reader);
            case 2:
                return new MixedDecoder(reader);
            case 0:
            // Any value other than 1 or 2 also gives the plain Decoder.
            default:
                return new Decoder(reader);
        }
    }
}
