/*
 * Public wrapper over the package-private Ofd3DViews natives for a collection of 3D views. Every
 * method rejects a zero pHandle by throwing OFDException with e_errHandle, then forwards its
 * arguments unchanged and returns the native result. Iteration runs through long positions:
 * getFirstPosition and getCurPosition each return one, and getNextView takes one back along with
 * the handle.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DViewsCall {
    /**
     * pReadView is a second handle and is not checked for zero. Only the collection handle is
     * checked.
     */
    public static int addView(long pHandle, long pReadView) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.addView(pHandle, pReadView);
        }
    }

    public static int deleteView(long pHandle, int viewID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.deleteView(pHandle, viewID);
        }
    }

    public static long getCurPosition(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getCurPosition(pHandle);
        }
    }

    public static int getDefaultViewID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getDefaultViewID(pHandle);
        }
    }

    public static long getFirstPosition(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getFirstPosition(pHandle);
        }
    }

    public static int getID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getID(pHandle);
        }
    }

    /**
     * pos is forwarded untested, so a zero or stale position reaches the native call as is.
     */
    public static long getNextView(long pHandle, long pos) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getNextView(pHandle, pos);
        }
    }

    public static long getReadViews(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getReadViews(pHandle);
        }
    }

    public static int getVersion(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getVersion(pHandle);
        }
    }

    /**
     * viewID has no range check, and the long result is handed back without a zero test.
     */
    public static long getViewByID(long pHandle, int viewID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.getViewByID(pHandle, viewID);
        }
    }

    /**
     * viewID is not checked against getViewByID or any list here, so the native call alone decides
     * whether it is accepted.
     */
    public static int setDefaultView(long pHandle, int viewID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DViews.setDefaultView(pHandle, viewID);
        }
    }
}
