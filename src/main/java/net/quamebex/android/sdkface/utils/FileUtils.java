/*
 * Loads a whole assets file as a UTF-8 string. It copies the stream into memory in 4 KB chunks and
 * lets try-with-resources close it.
 */
package net.quamebex.android.sdkface.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * The text of an assets file, or null when it can't be read.
     */
    public static String readAssetsData(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters intact when they straddle a
            // chunk boundary.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file also ends up here, because FileNotFoundException is an IOException.
            Log.e("FileUtils", "read assets " + fileName, e);
            return null;
        }
    }
}
