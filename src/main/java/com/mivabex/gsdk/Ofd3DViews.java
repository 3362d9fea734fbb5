/*
 * Declares the native entry points for a collection of 3D views keyed by int view IDs. Iteration
 * uses long positions from getFirstPosition, getCurPosition and getNextView, and a default view ID
 * is also held. Outside code reaches it through Ofd3DViewsCall.
 */
package com.mivabex.gsdk;

final class Ofd3DViews {
    static final native int addView(long pHandle, long pReadView);

    static final native int deleteView(long pHandle, int viewID);

    static final native long getCurPosition(long pHandle);

    static final native int getDefaultViewID(long pHandle);

    static final native long getFirstPosition(long pHandle);

    static final native int getID(long pHandle);

    static final native long getNextView(long pHandle, long pos);

    static final native long getReadViews(long pHandle);

    static final native int getVersion(long pHandle);

    static final native long getViewByID(long pHandle, int viewID);

    static final native int setDefaultView(long pHandle, int viewID);
}
