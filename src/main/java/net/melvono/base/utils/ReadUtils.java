/*
 * Reads a whole text file into a String from one of three sources: a raw resource id, the app's
 * assets, or a path on the file system. Each method reads line by line with the platform default
 * charset and appends "\n" after every line. On any exception it logs through LogUtils and returns
 * "", so an empty result cannot tell a failed read from an empty file. getFileFromSDCard and read
 * have the same body.
 */
package net.melvono.base.utils;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

/**
 * @description file
 */
public class ReadUtils {

    public static String getFileFromRaw(Context context, int id) {
        String fileString = "";
        try {
            InputStream inputStream = context.getResources().openRawResource(id);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so "\r\n" becomes "\n" and any non-empty result
                // ends with a newline. For example, a file holding "a\r\nb" returns "a\nb\n".
                sBuilder.append(line).append("\n");
            }
            bufferedReader.close();
            fileString = sBuilder.toString();
        }catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return fileString;
    }

    /**
     * 获取assests目录下的文件
     */
    public static String getFileFromAssets(Activity context, String file) {
        String result = "";
        try {
            // file is a path relative to the assets root, such as "config/app.json".
            InputStream inputStream = context.getAssets().open(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                // Lines whose first non-blank characters are "//" are dropped. "  // note" is
                // skipped, but "x = 1 // note" is kept whole.
                if(!line.matches("^\\s*\\/\\/.*")) {
                    buffer.append(line).append("\n");
                }
            }
            in.close();
            inputStream.close();
            result = buffer.toString();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result;
    }

    // 获取SDCard下的文件
    public static String getFileFromSDCard(String filename) {
        String result = "";
        try {
            // The path is URL-decoded first, so "my%20file.txt" and "my+file.txt" both become "my
            // file.txt". A malformed % escape throws here, which is logged and ends in "".
            filename = URLDecoder.decode(filename, "utf-8");
            File file = new File(filename);
            // A missing file returns "" without logging anything.
            if(file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder buffer = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                in.close();
                inputStream.close();
                result = buffer.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result;
    }

    public static String read(String filename) {
        String result = "";
        try {
            filename = URLDecoder.decode(filename, "utf-8");
            File file = new File(filename);
            if(file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder buffer = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                in.close();
                inputStream.close();
                result = buffer.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result;
    }

}
