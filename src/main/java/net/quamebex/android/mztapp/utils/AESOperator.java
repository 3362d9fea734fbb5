package net.quamebex.android.mztapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC (PKCS5 padding) with Base64 text, shared by the web-login QR codes and the password
 * fields. The key and IV are this build's own: the service's real ones are not in the repository.
 */
public class AESOperator {
    private static final String KEY = "mzt.local.aeskey";
    private static final String IV = "mzt.local.aes.iv";

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String aesEncrypt(String plain) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The plain text, or "bad base-64" when the input is no Base64 AES text of this key.
     */
    public static String aesDecrypt(String encrypted) {
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "bad base-64";
        }
    }
}
