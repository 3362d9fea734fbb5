/*
 * Declares native entry points for a 3D link object keyed by a long handle. It has getters and
 * setters that exchange long handles for notes, views and cameras, an int resource ID, and border,
 * boundary, background and name settings. Being package-private, it is reached through the public
 * wrapper in this package.
 */
package com.mivabex.gsdk;

import android.graphics.Rect;

final class Ofd3DLink {
    static final native int getID(long handle);
    static final native long get3DNotes(long handle);
    static final native long get3DViews(long handle);
    static final native long get3DCameras(long handle);
    static final native int get3DResID(long handle);

    static final native int set3DNotes(long handle, long note);
    static final native int set3DViews(long handle,  long views);
    static final native int set3DCameras(long handle,  long camera);
    static final native int set3DResID(long handle,  int resID);

    static final native boolean getBorderVisible(long handle);
    static final native int getBorderStyle(long handle);
    /**
     * Takes an android.graphics.Rect, whose fields are ints, while setBoundary takes four floats.
     */
    static final native int getBoundary(long handle,Rect rect);
    static final native byte[] getBackGroundImage(long handle);
    static final native String getLinkName(long handle);

    static final native long getRead3DLink(long handle);

    static final native int setBorderVisible(long handle,boolean theVisible);
    static final native int setBorderStyle(long handle,int theStyle);
    /**
     * Bounds go in as four separate floats in min-x, min-y, max-x, max-y order.
     */
    static final native int setBoundary(long handle,float minX,float minY,float maxX,float maxY);
    static final native int setBackGroundColor(long handle,int theClr);
    static final native int setBackGroundImage(long handle,byte[] imageData);
    static final native int setLinkName(long handle,String linkName);
}
