/*
 * Computes the MD5 digest of a string's bytes and renders it as 32 hex characters. The uppercase
 * form uses a lookup table, and the lowercase form uses Integer.toHexString.
 */
package net.melvono.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    // 32位大写
    public static String toMd5Higher(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte widens to a sign-extended int, but >>> 4 then & 0xf keeps only the high
                // nibble: byte 0xAB (-85) gives 'A' then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    // 32位小写
    public static String toMd5Lower(String s) {
        String result = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    // Maps a signed byte to 0..255, so -85 becomes 171 and prints "ab". Values
                    // below 16 get a leading 0, so 5 prints "05" and each byte gives two digits.
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e.getMessage());
        }
        // Returns an empty string if MD5 is unavailable, whereas toMd5Higher returns null.
        return result;
    }

}
