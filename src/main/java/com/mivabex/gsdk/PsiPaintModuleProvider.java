/*
 * Static wrappers that forward to PsiPaintModule. Each rejects a zero handle with OFDException
 * e_errHandle before any native call, except init, which creates the handle and does no check. The
 * caller keeps the handle from init, passes it to every other method, and frees it with destroy.
 * Because the handle is passed by value, destroy cannot reset the caller's copy, so a freed
 * nonzero handle still passes later checks.
 */
package com.mivabex.gsdk;

import android.graphics.Bitmap;

import com.mivabex.sdk.common.OFDException;

public class PsiPaintModuleProvider {
    /**
     * The result is not checked. A zero from native code reaches the caller, whose next call then
     * throws e_errHandle.
     */
    public static long init() {
        return PsiPaintModule.init();
    }

    /**
     * After this call the caller must stop using nativeId; nothing here records that it was freed.
     */
    public static void destroy(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        PsiPaintModule.destroy(nativeId);
    }

    /**
     * The point coordinates, pressure and alpha are forwarded unvalidated, and the int result
     * comes straight from native code.
     */
    public static int addPoint(long nativeId, float x, float y, float pressure, int alpha) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.addPoint(nativeId, x, y, pressure, alpha);
    }

    public static int setPaintNibDiameter(long nativeId, int diameter) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.setPaintNibDiameter(nativeId, diameter);
    }

    public static int getPaintNibDiameter(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.getPaintNibDiameter(nativeId);
    }

    public static int setFGColor(long nativeId, int color) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.setFGColor(nativeId, color);
    }

    public static int setBGColor(long nativeId, int color) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.setBGColor(nativeId, color);
    }

    /**
     * Width, height and depth go to native code unchecked, and no Bitmap object is involved,
     * unlike attachDIB.
     */
    @Deprecated
    public static void createDiB(long nativeId, int width, int height, int depth) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        PsiPaintModule.CreateDIB(nativeId, width, height, depth);
    }

    public static void attachDIB(long nativeId, Bitmap bitmap) throws OFDException {
        // A null bitmap is rejected with the same e_errHandle code as a zero handle, not
        // e_errParam.
        if (nativeId == 0 || bitmap == null) {
            throw new OFDException(OFDException.e_errHandle);
        }
        PsiPaintModule.AttachDIB(nativeId, bitmap);
    }

    /**
     * The returned Bitmap is passed back exactly as native code gives it; nothing here checks it.
     */
    public static Bitmap getDibitmap(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.getDibitmap(nativeId);
    }

    public static int prepare(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.prepare(nativeId);
    }

    public static int render(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.render(nativeId);
    }

    /**
     * The filter number i is forwarded unchanged, in the same way as removePathFilter.
     */
    public static int addPathFilter(long nativeId, int i) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.addPathFilter(nativeId, i);
    }

    public static int removePathFilter(long nativeId, int i) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.removePathFilter(nativeId, i);
    }

    /**
     * The native long is returned as it is; nothing here checks whether it is zero.
     */
    public static long getPSIPathData(long nativeId) throws OFDException {
        if (nativeId == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return PsiPaintModule.getPSIPathData(nativeId);
    }

}
