/*
 * Static bitmap helpers for ink editing that share no state. They map a PDF rectangle into scaled
 * page-view space, look for opaque pixels near a point or anywhere in a bitmap, crop a region into
 * a new bitmap, and save a bitmap as a PNG named after its rectangle. Both pixel tests treat alpha
 * above 10 as visible.
 */
package app.annot.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.BitmapUtils;

public class InkBitmapUtil {
    /**
     * Works on a copy, so sourceRect is untouched. The copy is converted in place to page-view
     * coordinates, then each edge is divided by scale: with scale 2, (100,40,300,140) becomes
     * (50,20,150,70).
     */
    public static RectF convertRect(OFDViewCtrl pdfView, RectF sourceRect, int pageIndex, float scale) {
        RectF rectF = new RectF(sourceRect);
        pdfView.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
        rectF.set(rectF.left / scale, rectF.top / scale, rectF.right / scale, rectF.bottom / scale);
        return rectF;
    }

    // Looks for a non-transparent pixel within baseSize around (offsetX, offsetY).
    public static boolean hitTest(Bitmap bitmap, RectF area, float offsetX, float offsetY, float baseSize) {
        if ((offsetX < 0) || (offsetY < 0)) {
            return false;
        }
        RectF searchRect = new RectF();
        searchRect.set(offsetX - baseSize, offsetY - baseSize, offsetX + baseSize, offsetY + baseSize);
        // The box is clipped to the area, not to the bitmap: offset (5,5) with baseSize 8 gives
        // (0,0)-(13,13) when the area is larger than 13 each way.
        searchRect.left = Math.max(searchRect.left, 0);
        searchRect.top = Math.max(searchRect.top, 0);
        searchRect.right = Math.min(searchRect.right, area.width());
        searchRect.bottom = Math.min(searchRect.bottom, area.height());

        for (int y = (int) searchRect.top; y < (int) searchRect.bottom; y++) {
            for (int x = (int) searchRect.left; x < (int) searchRect.right; x++) {
                // Indices past the bitmap's edge are pinned to the last column or row, so an area
                // larger than the bitmap re-reads edge pixels instead of throwing.
                int bitmapX = Math.min(x, bitmap.getWidth() - 1);
                int bitmapY = Math.min(y, bitmap.getHeight() - 1);
                if (bitmapX <= 0) bitmapX = 0;
                if (bitmapY <= 0) bitmapY = 0;
                int p = bitmap.getPixel(bitmapX, bitmapY);
                int pa = Color.alpha(p);
                if (pa > 10) return true;
            }
        }
        return false;
    }

    // Samples every 50th pixel and reports whether none of them is visibly opaque.
    public static boolean isBlank(Bitmap bitmap) {
        // Loads every pixel into one int array, so a 1000x1000 bitmap needs 4,000,000 bytes here.
        int[] array = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(array, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only indices 0, 50, 100 and so on are checked, and because the array is flat these
        // samples wrap across rows.
        for (int i = 0; i < array.length; i += 50) {
            int a = Color.alpha(array[i]);
            if (a > 10) return false;
        }
        return true;
    }

    public static Bitmap cropBitmap(Bitmap originBitmap, RectF selectRect) {
        // Returns null for a null or empty selection, and below also for one that leaves no area
        // after clamping.
        if (null == selectRect || selectRect.isEmpty()) {
            return null;
        }

        // Edges are clamped to the bitmap and truncated: (-5.7, 10.9, 60.2, 80) on a 50x50 bitmap
        // gives x=0, y=10, x1=50, y1=50, so the crop is 50x40.
        int x = (int) Math.max(selectRect.left, 0f);
        int y = (int) Math.max(selectRect.top, 0f);
        int x1 = (int) Math.min(selectRect.right, originBitmap.getWidth());
        int y1 = (int) Math.min(selectRect.bottom, originBitmap.getHeight());

        int width = x1 - x;
        int height = y1 - y;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_4444 keeps 4 bits per channel, so colour and alpha lose precision against the
        // source.
        Bitmap psiBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(psiBitmap);
        Rect src = new Rect(x, y, x1, y1);
        Rect dst = new Rect(0, 0, width, height);
        // Source and destination are the same size, so the region is copied 1:1.
        canvas.drawBitmap(originBitmap, src, dst, null);

        return psiBitmap;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, RectF rect) {
        // Rectangles whose edges truncate to the same integers resolve to the same file path.
        String filePath = AppStorageManager.getPsiBitmapPath(context) + "/" + buildFileName(rect) + ".png";
        BitmapUtils.saveBitmap(bitmap, filePath);
        return filePath;
    }

    public static String buildFileName(RectF rect) {
        // For example, (10.7, 20.2, 110.9, 80.0) gives 10_20_110_80, and negative edges keep their
        // minus sign.
        return ((int) rect.left) + "_" + ((int) rect.top) + "_" + ((int) rect.right) + "_" + ((int) rect.bottom);
    }
}
