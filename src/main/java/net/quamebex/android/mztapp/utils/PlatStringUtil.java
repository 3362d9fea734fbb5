package net.quamebex.android.mztapp.utils;

/**
 * Passwords go to the service AES-encrypted, never as typed.
 */
public class PlatStringUtil {

    public static String getAesEncrypt(String text) {
        return AESOperator.aesEncrypt(text == null ? "" : text);
    }
}
