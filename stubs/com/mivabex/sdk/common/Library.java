// Stand-in for the document engine's library entry (outside renderer library). The licence check
// stays in force: this stand-in has no licence server and refuses every serial number.
package com.mivabex.sdk.common;

import android.content.Context;

import com.mivabex.sdk.LicenseManager;

public class Library {
    private static LibFeature feature;
    private static Object actionHandler;
    private static Object annotIconProvider;

    /**
     * Checks the serial number against the licence service. No licence service can be had here, so
     * the answer is always a refusal (error 7, "Invalid license"), delivered to the callback.
     */
    public static void checkLicense(Context context, String sn, String ip, int port, LicenseManager.Callback callback) {
        if (callback != null) {
            callback.failed(OFDException.e_errLicense);
        }
    }

    /** 0 would mean a reader licence that opens every module; without a licence it is refused. */
    public static int checkReader() throws OFDException {
        return OFDException.e_errLicense;
    }

    public static String getVersion() throws OFDException {
        return "stand-in";
    }

    public static void setFeature(LibFeature f) {
        feature = f;
    }

    public static void setActionHandler(Object handler) throws OFDException {
        actionHandler = handler;
    }

    public static void setAnnotIconProvider(Object provider) throws OFDException {
        annotIconProvider = provider;
    }

    /** Every font name is taken as supported by this stand-in (pages hold no text of their own). */
    public static boolean isSupportFont(String fontName, String text) throws OFDException {
        return fontName != null && !fontName.isEmpty();
    }

    /** Width of a text line at the given size: half an em per Latin char, one em per other char. */
    public static float getLineWidth(String text, String fontName, float fontSize) throws OFDException {
        if (text == null) return 0;
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += text.charAt(i) < 0x80 ? fontSize * 0.5f : fontSize;
        }
        return w;
    }
}
