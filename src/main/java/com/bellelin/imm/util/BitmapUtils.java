package com.bellelin.imm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the chat: the watermark background with the user's name, scaled decoding, and the
 * drawn picture saved for sending.
 */
public class BitmapUtils {

    private static String imagePath;

    private BitmapUtils() {
    }

    /** a tile with the text written at a slant, repeated as the chat background */
    public static Drawable drawTextToBitmap(Context context, String text, int backgroundColor) {
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x22000000);
        paint.setTextSize(size / 8f);
        canvas.rotate(-30, size / 2f, size / 2f);
        canvas.drawText(text == null ? "" : text, size / 8f, size / 2f, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
        return drawable;
    }

    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        return BABitmapUtil.getBitmap(path, reqWidth, reqHeight);
    }

    /** the picture the picker returned */
    public static Bitmap getBitmapPathFromData(Intent data, Context context) {
        String path = BAFileUtil.handleImageOnKitKat(context, data);
        return path == null ? null : decodeSampledBitmapFromResource(path, 720, 720);
    }

    /**
     * Writes the picture as PNG into the image folder (name prefix given); the path is kept for
     * {@link #getImagePath()} when forSend.
     */
    public static void saveBitmap(Bitmap bitmap, String prefix, Context context, boolean forSend) {
        File f = new File(BAStaticPath.IMAGE_FOLDER == null ? context.getCacheDir().getAbsolutePath() : BAStaticPath.IMAGE_FOLDER,
                prefix + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (forSend) {
                imagePath = f.getAbsolutePath();
            }
        } catch (IOException e) {
            if (forSend) {
                imagePath = null;
            }
        }
    }

    public static String getImagePath() {
        return imagePath;
    }

}
