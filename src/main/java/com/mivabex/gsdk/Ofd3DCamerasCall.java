/*
 * Public wrappers over the package-private camera collection natives, one for each native method
 * and sharing its name. Each one throws OFDException with the e_errHandle code when the collection
 * handle is zero. Otherwise it forwards its arguments and returns the native result unchanged.
 * Iteration is spread over getFirstPosition, getCurPosition and getNextCamera, so the caller keeps
 * the long position between calls.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DCamerasCall {
    public static int getID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getID(handle);
        }
    }
    public static int getVersion(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getVersion(handle);
        }
    }
    /**
     * The int camera ID is not checked here; only the collection handle is.
     */
    public static long getCameraByID(long handle, int cameraID) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getCameraByID(handle,cameraID);
        }
    }
    /**
     * This is the only wrapper here that also validates its second argument. A zero camera handle
     * raises the same handle error as a zero collection handle, so addCamera(h, 0) throws even
     * when h is nonzero.
     */
    public static int addCamera(long handle, long camera) throws OFDException {
        if (handle == 0||camera == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.addCamera(handle,camera);
        }
    }
    /**
     * The camera ID is forwarded unchecked, including zero or negative values.
     */
    public static int deleteCamera(long handle, int cameraID) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.deleteCamera(handle,cameraID);
        }
    }
    public static long getRead3DCameras(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getRead3DCameras(handle);
        }
    }
    public static long getFirstPosition(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getFirstPosition(handle);
        }
    }
    public static long getCurPosition(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getCurPosition(handle);
        }
    }
    /**
     * Only the collection handle is checked. The position is forwarded as is, zero included, so
     * any meaning of a zero position is left to native code.
     */
    public static long getNextCamera(long handle, long position) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCameras.getNextCamera(handle,position);
        }
    }
}
