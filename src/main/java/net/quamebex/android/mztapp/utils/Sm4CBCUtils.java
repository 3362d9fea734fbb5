/*
 * Wraps a lazily created, shared Sm4Utils so callers can encrypt and decrypt strings with its CBC
 * methods. Both entry points return an empty string for null or empty input without touching the
 * instance. Otherwise they create the instance on first use under a class lock, then delegate to
 * it.
 */
package net.quamebex.android.mztapp.utils;

import android.text.TextUtils;

import net.quamebex.android.mztapp.utils.sm4.Sm4Utils;

/**
 * @Description: SM4-CBC
 */
public class Sm4CBCUtils {

    /**
     * Created by the first encrypt or decrypt call, then reused by both.
     */
    private static Sm4Utils sm4Utils;

    /**
     * 字符串加密
     *
     * @return 加密后密文
     */
    public static String encrypt(String v) {
        String result = "";
        if (TextUtils.isEmpty(v)) {
            return result;
        }
        // Checked again inside the lock so that two threads arriving together create only one
        // instance.
        if (sm4Utils == null) {
            synchronized (Sm4CBCUtils.class) {
                if (sm4Utils == null) {
                    sm4Utils = new Sm4Utils();
                }
            }
        }
        result = sm4Utils.encryptDataCBC(v);
        return result;
    }

    /**
     * 字符串解密
     *
     * @return 解密后明文
     */
    public static String decrypt(String v) {
        String result = "";
        if (TextUtils.isEmpty(v)) {
            return result;
        }
        if (sm4Utils == null) {
            synchronized (Sm4CBCUtils.class) {
                if (sm4Utils == null) {
                    sm4Utils = new Sm4Utils();
                }
            }
        }
        result = sm4Utils.decryptDataCBC(v);
        return result;
    }
}
