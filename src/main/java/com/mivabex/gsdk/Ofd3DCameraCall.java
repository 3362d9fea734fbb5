/*
 * Wraps every native camera method with a public static method of the same name and parameters.
 * Each wrapper first rejects a zero handle by throwing OFDException with the e_errHandle code, so
 * native code is never reached with zero. Any other handle value, and every other argument, is
 * forwarded unchanged, and the native result is returned as is.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DCameraCall {
    /**
     * A zero handle throws before the native call: getID(0) raises e_errHandle, while getID(5)
     * returns whatever the native getID reports for 5.
     */
    public static int getID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getID(handle);
        }
    }
    /**
     * Reads one component per call, and the index goes to native code with no range check here, so
     * reading a whole focus vector takes one call per index.
     */
    public static double getFocus(long handle,int index) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getFocus(handle,index);
        }
    }
    public static double getUpVector(long handle,int index) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getUpVector(handle,index);
        }
    }
    public static double getEysPos(long handle,int index) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getEysPos(handle,index);
        }
    }
    public static double getZFar(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getZFar(handle);
        }
    }
    public static double getZNear(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getZNear(handle);
        }
    }
    public static double getFOVY(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getFOVY(handle);
        }
    }
    public static double getAspect(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getAspect(handle);
        }
    }
    public static double getInterocularDist(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getInterocularDist(handle);
        }
    }
    /**
     * Returns the long from the native getRead3DCamera without inspecting it, so a zero result is
     * not turned into an exception here.
     */
    public static long getRead3DCamera(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.getRead3DCamera(handle);
        }
    }

    /**
     * All three components are sent in one call, unlike the getters, which read one indexed
     * component at a time; only the handle is validated.
     */
    public static int setFocus(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setFocus(handle,uValue,vValue,wValue);
        }
    }
    public static int setUpVector(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setUpVector(handle,uValue,vValue,wValue);
        }
    }
    public static int setEysPos(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setEysPos(handle,uValue,vValue,wValue);
        }
    }
    /**
     * The double is forwarded without any bounds test, and the native int result is returned
     * without interpretation.
     */
    public static int setZFar(long handle,double fValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setZFar(handle,fValue);
        }
    }
    public static int setZNear(long handle,double fValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setZNear(handle,fValue);
        }
    }
    public static int setFOVY(long handle,double fValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setFOVY(handle,fValue);
        }
    }
    public static int setAspect(long handle,double fValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setAspect(handle,fValue);
        }
    }
    /**
     * Like the other scalar setters, only a zero handle fails in Java, and every nonzero handle
     * reaches native code.
     */
    public static int setInterocularDist(long handle,double fValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DCamera.setInterocularDist(handle,fValue);
        }
    }
}
