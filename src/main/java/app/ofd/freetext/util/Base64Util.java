/*
 * Wraps Android Base64 with NO_WRAP, so encoded text contains no line breaks. A null input returns
 * null, and decoding also returns null for an empty string.
 */
package app.ofd.freetext.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
    public static String CHARSET_NAME = "UTF-8";

    public static String encode(byte[] binaryData) {
        if (binaryData != null) {
            return Base64.encodeToString(binaryData, Base64.NO_WRAP);
        }
        return null;
    }

    public static byte[] decode(String base64String) {
        if (base64String != null && !base64String.equals("")) {
            byte[] b = base64String.getBytes(Charset.forName(CHARSET_NAME));
            return Base64.decode(b, Base64.NO_WRAP);
        }
        return null;
    }
}
