package com.mivabex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers of the view layer. */
public class BitmapUtils {
    /** Decodes a "data:image/...;base64," string (or bare base64) into a bitmap, or null. */
    public static Bitmap getBitmapByBase64(String data) {
        if (data == null) return null;
        int comma = data.indexOf(',');
        String b64 = comma >= 0 ? data.substring(comma + 1) : data;
        try {
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes the bitmap as JPEG at the given quality; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap as PNG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ----- pdfmarkup: the typewriter with a picture reads the picture file

    /** The picture in a file, or null when the file holds none. */
    public static Bitmap readBitmapFromSDcard(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // ----- pdfshapes: stamp pictures turned with their page

    /** The bitmap turned by the angle (degrees); with recycle, the source is let go when a new one was made. */
    public static Bitmap rotateImageView(int angle, Bitmap bitmap, boolean recycle) {
        if (bitmap == null || angle % 360 == 0) return bitmap;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) bitmap.recycle();
        return rotated;
    }
}
