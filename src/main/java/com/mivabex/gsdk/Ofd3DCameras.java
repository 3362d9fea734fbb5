/*
 * Declares native entry points for a camera collection keyed by a long handle: lookup, add and
 * delete by int camera ID, plus position-based iteration in which each next call takes a long
 * position.
 */
package com.mivabex.gsdk;

final class Ofd3DCameras {
    static final native int getID(long handle);
    static final native int getVersion(long handle);

    static final native long getCameraByID(long handle, int cameraID);
    static final native int addCamera(long handle, long camera);
    static final native int deleteCamera(long handle, int cameraID);

    static final native long getRead3DCameras(long handle);
    static final native long getFirstPosition(long handle);
    static final native long getCurPosition(long handle);
    static final native long getNextCamera(long handle, long position);
}
