/*
 * Native entry points for a paint engine addressed by a long handle from init. Every other method
 * takes that handle first, and destroy frees it. PsiPaintModuleProvider wraps each one with a
 * zero-handle check.
 */
package com.mivabex.gsdk;

import android.graphics.Bitmap;

public class PsiPaintModule {
    final static native long init();
    final static native void destroy(long h);
    final static native int addPoint(long h, float x, float y, float pressure, int alpha);
    final static native int setPaintNibDiameter(long h, int diameter);
    final static native int getPaintNibDiameter(long h);
    final static native int setFGColor(long h, int fgColor);
    final static native int setBGColor(long h, int bgColor);
    /**
     * Both CreateDIB and AttachDIB set up the engine's bitmap: one from a size and depth, the
     * other from a Bitmap.
     */
    final static native void CreateDIB(long h, int width, int height, int bpp);
    final static native void AttachDIB(long h, Bitmap pDIB);
    final static native Bitmap getDibitmap(long h);
    final static native int prepare(long h);
    final static native int render(long h);
    final static native int addPathFilter(long h, int i);
    final static native int removePathFilter(long h, int i);
    final static native long getPSIPathData(long h);

}
