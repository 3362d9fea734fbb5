package com.ym.ocr;

import mellerel.doc.reader.NativeOcrYY;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native OCR engine (libThreeCertificate), which can't be had: like a licence
 * server that always refuses, its start answers 100, the engine's "expired" code, so no text is
 * ever read.
 */
@Implements(NativeOcrYY.class)
public class ShadowNativeOcrYY {

    static final int ENGINE_EXPIRED = 100;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected int startOCR(long[] guid, byte[] strlicense, byte[] wLicense, int col, int row, byte[] extraData) {
        return ENGINE_EXPIRED;
    }

    @Implementation
    protected int LicenseStr(byte[] license) {
        byte[] text = "expired".getBytes();
        System.arraycopy(text, 0, license, 0, Math.min(text.length, license.length));
        return ENGINE_EXPIRED;
    }
}
