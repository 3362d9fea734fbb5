/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns the 16-byte
 * digest as 32 lowercase hex characters, or null if any exception is thrown, including for null
 * input.
 */
package com.bellelin.imm.av.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static final String MD5(String str) {
        try {
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            StringBuffer sb = new StringBuffer();
            for (int b : md) {
                // Masking maps a negative byte such as -1 to 255 (ff), and values under 16 get a
                // leading zero so every byte yields two characters.
                int i = b & 255;
                if (i < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
