/*
 * Turns a string into a 32-character hexadecimal MD5 digest in two ways. toMd5Capital maps each
 * nibble through an uppercase lookup table and returns null on any failure. toMd5Lower builds
 * lowercase hex with Integer.toHexString and returns an empty string if MD5 is unavailable. Both
 * hash the bytes from getBytes(), which uses the platform default charset.
 */
package net.quamebex.android.mztapp.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mzt.com.elvishew.xlog.XLog;

public class MD5Utils {

    /**
     * 字符串转化为大写的MD5串
     *
     * @param password 原文
     */
    public static String toMd5Capital(String password) {
        char md5String[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = password.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so >>> 4 followed by & 0xf keeps only the high
                // nibble; e.g. -85 (0xAB) gives index 10, 'A', here and 11, 'B', on the next line.
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            XLog.e(e.getMessage());
            // Any exception, including a NullPointerException from a null password, ends here and
            // the caller gets null.
            return null;
        }
    }


    /**
     * MD5 加密密码
     *
     * @param password 源密码
     * @return 加密后的32位密文
     */
    public static String toMd5Lower(String password) {
        // Stays empty if MD5 is unavailable; a null password throws, since only
        // NoSuchAlgorithmException is caught.
        String digest = new String();
        try {
            //创建md5对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //将字符串转换成字节
            byte[] bt = password.getBytes();
            //调用方法获取md5转化后的结果
            byte[] result = md.digest(bt);
            //创建StringBuffer，提高字符串的操作效率;
            StringBuffer buffer = new StringBuffer("");
            //迭代
            for (int i = 0; i < result.length; i++) {
                int a = result[i];
                // Java bytes are signed, so this maps -128..-1 onto 128..255; e.g. -85 becomes
                // 171, written as ab.
                if (a < 0) {
                    a += 256;
                }
                // toHexString gives a single digit below 16, so the leading zero keeps two
                // characters per byte; e.g. 10 becomes 0a, not a.
                if (a < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(a));
            }
            //转换成字符串;
            digest = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            XLog.e(e.getMessage());
        }
        return digest;
    }

}
