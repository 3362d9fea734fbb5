/*
 * Holds an offscreen bitmap with the canvas that draws into it, plus the keys and rectangles
 * describing that drawing.
 */
package app.annot.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

// Bitmap and canvas buffer; release() frees both and resets the page index.
public class RenderBuffer {
    public String cacheKey;
    public int pageIndex;
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF clipRect;
    public RectF dirtyRect;
    public long timestamp;
    public String label;
    public boolean dirty = false;

    public void release() {
        // The canvas is detached before the bitmap is recycled so it no longer points at freed
        // pixels; pageIndex -1 then marks the buffer as holding no page, while the other fields
        // are left as they were.
        if (this.canvas != null) {
            this.canvas.setBitmap(null);
        }
        this.canvas = null;
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.pageIndex = -1;
    }
}
