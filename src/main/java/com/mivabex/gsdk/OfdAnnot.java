/*
 * Declares native entry points for an annotation: its 3D link handle, the appearance objects it
 * holds by index, and their type and image bytes.
 */
package com.mivabex.gsdk;

final class OfdAnnot {
    static final native long Get3DLink(long pAnnot);

    static final native int countAppearanceObj(long objHandle);

    static final native long getAppearanceObj(long objHandle, int index);

    static final native byte[] getImageData(long objHandle, long imageHandle);

    static final native int getObjType(long objHandle);

    static final native int set3DLink(long pAnnot, long pNew3DLink);
}
