package com.talvaro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.UUID;

/**
 * Device id for AR-code queries and the picture shared from a scene.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String createDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Draws the screenshot with the scene's logo below it (format 1) or over its lower right
     * corner (any other format). With no screenshot the logo alone is shared; with neither, null.
     */
    public static Bitmap createShareImage(Context context, int imageFormat, Bitmap picture, Bitmap logo) {
        if (picture == null) {
            return logo;
        }
        if (logo == null) {
            return picture;
        }
        int width = picture.getWidth();
        int logoHeight = logo.getHeight() * width / Math.max(1, logo.getWidth());
        int height = imageFormat == 1 ? picture.getHeight() + logoHeight : picture.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(picture, 0, 0, null);
        if (imageFormat == 1) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(logo, width, Math.max(1, logoHeight), true), 0,
                    picture.getHeight(), null);
        } else {
            canvas.drawBitmap(logo, width - logo.getWidth(), height - logo.getHeight(), null);
        }
        return out;
    }
}
