/*
 * Static helpers for hashing, signing and connectivity checks that share no state. md5 turns a
 * string into its 32-character lowercase hex MD5 digest, and hmacSHA1 returns the raw HMAC-SHA1
 * bytes of a message under a key. The two connectivity checks read the active network from the
 * system ConnectivityManager. Failures come back as null or false, though hmacSHA1 throws on a
 * null message or key.
 */
package com.talvaro.oasisunityplugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NetworkUtil {

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Null, empty or whitespace-only input yields null rather than a hash; otherwise the UTF-8
     * bytes are hashed, so the same text gives the same digest on any device.
     */
    public static String md5(String message) {
        if(message==null){
            return null;
        }
        if(message.trim().length()<1){
            return null;
        }
        return getMD5(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String getMD5(byte[] key) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            //获得一个MD5算法的摘要
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key);
            //摘要后的字节值，16个字节
            byte[] byteDigest = md5.digest();
            //将每个字节转化成相应的十六进制的字符，用字符数组保存，共16个字节，就会有32个十六进制数
            char[] digest = new char[32];
            // Each digest byte fills two chars, so j walks from 0 to 32 over the 16 bytes; the
            // byte is sign-extended to int before shifting, so the mask keeps only the high
            // nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, masks to 10 and
            // writes 'a', then the low nibble writes 'b'.
            int j = 0;
            //将byte值转成对应char型的16进制码
            for (byte i : byteDigest) {
                //字节右移4位，一个字节为8位，所以一个字节的前4位对应为16进制的一位数
                digest[j++] = hexArray[i >>> 4 & 0x0f];
                //字节后4位对应成一个16进制的一位数
                digest[j++] = hexArray[i & 0x0f];
            }
            return new String(digest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as MD5 being unavailable on the device, makes md5 return null too.
            return null;
        }
    }


    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * 使用指定密钥通过HMAC-SHA1算法生成签名
     * @param message 需要签名的数据
     * @param signKey 签名密钥
     * @return 签名结果
     */
    public static byte[] hmacSHA1(String message, String signKey) {
        // Stays null if the algorithm is missing or the key is rejected, so callers must handle a
        // null signature.
        byte[] signBytes = null;
        // 根据给定的字节数组构造一个密钥
        SecretKeySpec secretKey = new SecretKeySpec(signKey.getBytes(), HMAC_SHA1_ALGORITHM);
        try {
            // 生成一个 HMAC-SHA1 Mac 对象
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            // 用给定密钥初始化 Mac 对象
            mac.init(secretKey);
            byte[] rawHmac = mac.doFinal(message.getBytes());
            signBytes = rawHmac;
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return signBytes;
    }

    /**
     * True only when an active network exists, is connected, is of the Wi-Fi type and reports
     * itself available; a connected Wi-Fi network that is not available stays false, and any
     * exception, including one from a null context, gives false.
     */
    public static boolean isWifi(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            if (network == null) {
                available = false;
            } else if (!network.isConnected()) {
                available = false;
            } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                available = false;
            } else if (network.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
            available = false;
        }
        return available;
    }

    /**
     * Same checks as isWifi without the type test, so any connected and available transport, such
     * as mobile data, counts.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean available = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            if (network == null) {
                available = false;
            } else if (!network.isConnected()) {
                available = false;
            } else if (network.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
            available = false;
        }

        return available;
    }
}
