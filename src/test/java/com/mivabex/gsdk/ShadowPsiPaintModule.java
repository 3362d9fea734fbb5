// Stand-in for the pressure-pen painter of the document engine's native library (libgsdk, outside
// code that can't be had here), behind src/main/java/com/mivabex/gsdk/PsiPaintModule.java, which only
// declares it as native: a Robolectric shadow, registered in robolectric.properties. A handle holds
// the pen's colour and nib and the bitmap it paints on; render draws the points added since the last
// render as a line whose width follows the pressure.
package com.mivabex.gsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Implements(PsiPaintModule.class)
public class ShadowPsiPaintModule {
    static final int OK = 0;
    static final int BAD_HANDLE = -1;

    static final class Pen {
        int fgColor = 0xFF000000;
        int bgColor = 0xFFFFFFFF;
        int nibDiameter = 1;
        Bitmap dib;
        final ArrayList<float[]> points = new ArrayList<>();
        /** Index of the last point already drawn; the next render starts its line there. */
        int drawn = -1;
    }

    private static final Map<Long, Pen> PENS = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized Pen pen(long h) {
        return PENS.get(h);
    }

    @Implementation
    protected static synchronized long init() {
        long h = nextHandle++;
        PENS.put(h, new Pen());
        return h;
    }

    @Implementation
    protected static synchronized void destroy(long h) {
        PENS.remove(h);
    }

    @Implementation
    protected static int setFGColor(long h, int fgColor) {
        Pen pen = pen(h);
        if (pen == null) return BAD_HANDLE;
        pen.fgColor = fgColor;
        return OK;
    }

    @Implementation
    protected static int setBGColor(long h, int bgColor) {
        Pen pen = pen(h);
        if (pen == null) return BAD_HANDLE;
        pen.bgColor = bgColor;
        return OK;
    }

    @Implementation
    protected static int setPaintNibDiameter(long h, int diameter) {
        Pen pen = pen(h);
        if (pen == null || diameter <= 0) return BAD_HANDLE;
        pen.nibDiameter = diameter;
        return OK;
    }

    @Implementation
    protected static void AttachDIB(long h, Bitmap dib) {
        Pen pen = pen(h);
        if (pen != null) pen.dib = dib;
    }

    /** Path filters smooth the native pen's line; the stand-in draws the points as they come. */
    @Implementation
    protected static int addPathFilter(long h, int filter) {
        return pen(h) == null ? BAD_HANDLE : OK;
    }

    /** A new line begins: the points of an earlier one are dropped. */
    @Implementation
    protected static int prepare(long h) {
        Pen pen = pen(h);
        if (pen == null) return BAD_HANDLE;
        pen.points.clear();
        pen.drawn = -1;
        return OK;
    }

    @Implementation
    protected static int addPoint(long h, float x, float y, float pressure, int mode) {
        Pen pen = pen(h);
        if (pen == null) return BAD_HANDLE;
        pen.points.add(new float[]{x, y, pressure});
        return OK;
    }

    @Implementation
    protected static int render(long h) {
        Pen pen = pen(h);
        if (pen == null || pen.dib == null) return BAD_HANDLE;
        Canvas canvas = new Canvas(pen.dib);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(pen.fgColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = pen.drawn + 1; i < pen.points.size(); i++) {
            // The first point is drawn as a dot, each later one as a segment from the one before.
            float[] a = pen.points.get(Math.max(i - 1, 0));
            float[] b = pen.points.get(i);
            float pressure = b[2] > 0 ? Math.min(b[2], 1f) : 1f;
            paint.setStrokeWidth(Math.max(1f, pen.nibDiameter * pressure));
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
        pen.drawn = pen.points.size() - 1;
        return OK;
    }
}
