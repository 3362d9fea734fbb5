package app.ofd.freetext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Bitmap work of the stamp and signature tools: copies a stamp picture, writes a line of text into
 * it (the author at the top left, the time at the bottom left).
 */
public class BitmapCropper {
    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * A copy of the picture that can be drawn on, the size of {@code frame}, with {@code source}
     * drawn at (left, top).
     */
    public static Bitmap cropBitmap(Context context, Bitmap source, Bitmap frame, int left, int top) {
        Bitmap copy = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(copy).drawBitmap(source, left, top, null);
        return copy;
    }

    /**
     * A copy of the picture with the text written in its upper left corner, in the colour and size
     * (sp), {@code paddingLeft} px from the left edge and {@code paddingTop} px under the top.
     */
    public static Bitmap addText(Context context, Bitmap bitmap, String text, int sizeSp, int color,
                                 int paddingLeft, int paddingTop) {
        return drawText(context, bitmap, text, sizeSp, color, paddingLeft, paddingTop + spToPx(context, sizeSp));
    }

    /** The picture with the time written in its lower left corner: a dynamic stamp shows when it was made. */
    public static Bitmap addTimeText(Context context, Bitmap bitmap, String time, int sizeSp, int color,
                                     int paddingLeft, int paddingBottom) {
        return drawText(context, bitmap, time, sizeSp, color, paddingLeft, bitmap.getHeight() - paddingBottom);
    }

    private static Bitmap drawText(Context context, Bitmap bitmap, String text, int sizeSp, int color,
                                   int x, int baseline) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null || text.isEmpty()) {
            return copy;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(spToPx(context, sizeSp));
        new Canvas(copy).drawText(text, x, baseline, paint);
        return copy;
    }

    // ----- pdfbase: the pressure signature is cropped to a file before it is placed

    /**
     * Writes the part of the bitmap inside the rectangle (clipped to the bitmap) as a PNG in the
     * app's cache and returns its path, or null when nothing could be written.
     */
    public static String cropToFile(Context context, Bitmap source, android.graphics.Rect rect) {
        android.graphics.Rect clip = new android.graphics.Rect(rect);
        if (!clip.intersect(0, 0, source.getWidth(), source.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source, clip.left, clip.top, clip.width(), clip.height());
        java.io.File dir = new java.io.File(context.getCacheDir(), "inkSign");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        java.io.File file = new java.io.File(dir, "sign_" + System.currentTimeMillis() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        } finally {
            if (cropped != source) {
                cropped.recycle();
            }
        }
    }
}
