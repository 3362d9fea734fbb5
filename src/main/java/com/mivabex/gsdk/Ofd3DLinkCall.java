/*
 * Public wrappers, one per native 3D link method, that expose those methods outside the package.
 * Each checks only that the link handle is nonzero and throws OFDException with the e_errHandle
 * code otherwise. It then forwards all arguments and returns the native result unchanged. Handles
 * given to the set3D methods, and the Rect, byte array and String arguments, reach native code
 * without any null or zero test here.
 */
package com.mivabex.gsdk;

import android.graphics.Rect;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DLinkCall {
    public static int getID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getID(handle);
        }
    }
    public static long get3DNotes(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.get3DNotes(handle);
        }
    }
    public static long get3DViews(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.get3DViews(handle);
        }
    }
    public static long get3DCameras(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.get3DCameras(handle);
        }
    }
    public static int get3DResID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.get3DResID(handle);
        }
    }
    /**
     * Only the link handle is validated. The note handle is forwarded even when zero, so what a
     * zero there means is decided in native code.
     */
    public static int set3DNotes(long handle, long note) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.set3DNotes(handle,note);
        }
    }
    public static int set3DViews(long handle,  long views) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.set3DViews(handle,views);
        }
    }
    /**
     * The camera value is a long handle passed as given, while set3DResID below takes an int ID
     * instead.
     */
    public static int set3DCameras(long handle,  long camera) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.set3DCameras(handle,camera);
        }
    }
    public static int set3DResID(long handle,  int resID) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.set3DResID(handle,resID);
        }
    }
    public static boolean getBorderVisible(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getBorderVisible(handle);
        }
    }
    public static int getBorderStyle(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getBorderStyle(handle);
        }
    }
    /**
     * The caller supplies the Rect, which is handed to native code together with the handle. The
     * int result comes back unchanged, and a null Rect is not caught here.
     */
    public static int getBoundary(long handle,Rect rect) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getBoundary(handle,rect);
        }
    }
    /**
     * Returns the native byte array with no copy or check added by this wrapper, so a null or
     * empty array passes straight to the caller.
     */
    public static byte[] getBackGroundImage(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getBackGroundImage(handle);
        }
    }
    public static String getLinkName(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getLinkName(handle);
        }
    }
    /**
     * Returns the native long result unchanged; a zero return does not raise an exception here.
     */
    public static long getRead3DLink(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.getRead3DLink(handle);
        }
    }

    public static int setBorderVisible(long handle,boolean theVisible) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setBorderVisible(handle,theVisible);
        }
    }
    public static int setBorderStyle(long handle,int theStyle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setBorderStyle(handle,theStyle);
        }
    }
    /**
     * No ordering between min and max is enforced in Java, so setBoundary(h, 10f, 10f, 0f, 0f)
     * reaches native code unchanged.
     */
    public static int setBoundary(long handle,float minX,float minY,float maxX,float maxY) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setBoundary(handle,minX,minY,maxX,maxY);
        }
    }
    /**
     * The color is one int passed through as is, so how its bits are laid out is decided in native
     * code.
     */
    public static int setBackGroundColor(long handle,int theClr) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setBackGroundColor(handle,theClr);
        }
    }
    /**
     * The image bytes are forwarded as given. An empty or null array still reaches native code,
     * since only the handle is tested.
     */
    public static int setBackGroundImage(long handle,byte[] imageData) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setBackGroundImage(handle,imageData);
        }
    }
    /**
     * A null or empty link name is not intercepted; the String goes to native code as given.
     */
    public static int setLinkName(long handle,String linkName) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DLink.setLinkName(handle,linkName);
        }
    }
}
