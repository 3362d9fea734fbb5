/*
 * Converts between Base64 text and files or UTF-8 strings using android.util.Base64. The file
 * methods use the DEFAULT flag and throw on I/O errors. The string methods use NO_WRAP and return
 * an empty string for null input.
 */
package net.quamebex.android.mztapp.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import mzt.com.elvishew.xlog.XLog;

/**
 * 利用Base64将二进制数据转换为文本字符串的方式，无论对二进制数据进行什么样的编码，
 * 最终都将是变为文本字符串的形式，这种形式的字符串一般都是明文的。
 */
public class Base64Utils {
    /**
     * base64转换成文件存储到本地
     */
    public static void decoderBase64ToFile(String base64Code, String targetPath) throws Exception {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        // Creates or overwrites the file at targetPath. Malformed Base64 makes decode throw
        // IllegalArgumentException before the file is opened.
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            out.write(buffer);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 将文件转换为base64
     */
    public static String encodeFileToBase64(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The buffer is sized to the file's length and filled with a single read call.
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        // DEFAULT breaks the output into lines, so the result contains newline characters.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * 转为Base64
     */
    public static String encryptToBase64(String plaintext) {
        String base64Text = "";
        if (plaintext != null) {
            try {
                // NO_WRAP keeps the result on one line; for example, "ab" becomes "YWI=".
                base64Text = new String(Base64.encode(plaintext.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                XLog.e(e.toString());
            }
        }
        return base64Text;
    }

    /**
     * Base64解密
     */
    public static String decryptBase64(String base64Text) {
        String plaintext = "";
        if (base64Text != null) {
            try {
                // Malformed input makes Base64.decode throw IllegalArgumentException, which is not
                // caught here.
                plaintext = new String(Base64.decode(base64Text, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                XLog.e(e.toString());
            }
        }
        return plaintext;
    }
}
