/*
 * Declares the native entry points for one camera record, each taking a long handle. The class is
 * package-private and final, so only code in this package, such as the public call wrapper, can
 * reach them.
 */
package com.mivabex.gsdk;

final class Ofd3DCamera {
    static final native int getID(long handle);
    /**
     * Vector getters return a single double per call, picked by the index, while the matching
     * setters take all three components at once.
     */
    static final native double getFocus(long handle,int index);
    static final native double getUpVector(long handle,int index);
    static final native double getEysPos(long handle,int index);
    static final native double getZFar(long handle);
    static final native double getZNear(long handle);
    static final native double getFOVY(long handle);
    static final native double getAspect(long handle);
    static final native double getInterocularDist(long handle);

    static final native long getRead3DCamera(long handle);

    static final native int setFocus(long handle,double uValue,double vValue,double wValue);
    static final native int setUpVector(long handle,double uValue,double vValue,double wValue);
    static final native int setEysPos(long handle,double uValue,double vValue,double wValue);
    static final native int setZFar(long handle,double fValue);
    static final native int setZNear(long handle,double fValue);
    static final native int setFOVY(long handle,double fValue);
    static final native int setAspect(long handle,double fValue);
    static final native int setInterocularDist(long handle,double fValue);
}
