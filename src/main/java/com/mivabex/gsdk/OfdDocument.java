/*
 * Declares native entry points on a document handle. Each createWrite method takes a read handle
 * for a 3D camera, camera set, link, note, note set, view or view set and returns a long.
 * deleteHandler takes a handle and an int type. The 3D resource getters read by int index, and
 * isContain3DResource gives a boolean.
 */
package com.mivabex.gsdk;

final class OfdDocument {
    static final native long createWrite3DCamera(long pHandle, long pRead3DCamera);

    static final native long createWrite3DCameras(long pHandle, long pRead3DCameras);

    static final native long createWrite3DLink(long pHandle, long pRead3DLink);

    static final native long createWrite3DNote(long pHandle, long pRead3DNote);

    static final native long createWrite3DNotes(long pHandle, long pRead3DNotes);

    static final native long createWrite3DView(long pHandle, long pRead3DView);

    static final native long createWrite3DViews(long pHandle, long pRead3DViews);

    static final native void deleteHandler(long pHandle, int handlerType);

    static final native byte[] get3DResourceData(long pHandle, int index);

    static final native String get3DResourceFileLoc(long pHandle, int index);

    static final native String get3DResourceFormat(long pHandle, int index);

    static final native String get3DResourceType(long pHandle, int index);

    static final native boolean isContain3DResource(long pHandle);
}
