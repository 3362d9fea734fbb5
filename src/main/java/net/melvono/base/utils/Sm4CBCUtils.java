/*
 * Static entry points for SM4 CBC encryption and decryption over two separate Sm4Utils instances,
 * one built with argument 1 and one with argument 2. Each instance is created lazily on the first
 * call to either its encrypt or its decrypt method, then shared by both. The methods ending in 1
 * and those ending in 2 never share an instance.
 */
package net.melvono.base.utils;

import android.text.TextUtils;

import net.melvono.base.utils.sm4.Sm4Utils;

public class Sm4CBCUtils {

    private static Sm4Utils sm4Utils1;
    private static Sm4Utils sm4Utils2;

    public static String encrypt1(String content) {
        // Null or empty input returns "" at once and does not create the instance.
        if(TextUtils.isEmpty(content)) {
            return "";
        }

        // Double-checked creation: after the first call the outer test skips the lock. The inner
        // test stops two threads that both saw null from each building an instance.
        if(sm4Utils1 == null) {
            synchronized (Sm4CBCUtils.class) {
                if(sm4Utils1 == null) {
                    sm4Utils1 = new Sm4Utils(1);
                }
            }
        }
        return sm4Utils1.encryptDataCBC(content);
    }

    public static String decrypt1(String cipher) {
        if(TextUtils.isEmpty(cipher)) {
            return "";
        }

        if(sm4Utils1 == null) {
            synchronized (Sm4CBCUtils.class) {
                if(sm4Utils1 == null) {
                    sm4Utils1 = new Sm4Utils(1);
                }
            }
        }
        return sm4Utils1.decryptDataCBC(cipher);
    }

    public static String encrypt2(String content) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }

        if(sm4Utils2 == null) {
            synchronized (Sm4CBCUtils.class) {
                if(sm4Utils2 == null) {
                    sm4Utils2 = new Sm4Utils(2);
                }
            }
        }
        return sm4Utils2.encryptDataCBC(content);
    }

    public static String decrypt2(String cipher) {
        if(TextUtils.isEmpty(cipher)) {
            return "";
        }

        if(sm4Utils2 == null) {
            synchronized (Sm4CBCUtils.class) {
                if(sm4Utils2 == null) {
                    sm4Utils2 = new Sm4Utils(2);
                }
            }
        }
        return sm4Utils2.decryptDataCBC(cipher);
    }

}
