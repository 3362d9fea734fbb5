package com.mivabex.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;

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

    // ----- textselect: the magnifier's picture of the screen

    /** What the activity shows within the rect (its window's coordinates), or null. */
    public static Bitmap getScreenBmp(Activity activity, Rect rect) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return null;
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, root.getWidth(), root.getHeight())) return null;
        Bitmap bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-area.left, -area.top);
        root.draw(canvas);
        return bitmap;
    }

    /** The bitmap scaled by the factor, or null for none. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) return null;
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The bitmap with round corners, the radii being the factor of its width and height (0.5
     * gives a circle or an ellipse), or null for none.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(bounds, scale * bounds.width(), scale * bounds.height(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
