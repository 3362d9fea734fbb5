package com.bellelin.imm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures read from files, scaled down to about the size they are shown at.
 */
public class BABitmapUtil {

    private BABitmapUtil() {
    }

    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
