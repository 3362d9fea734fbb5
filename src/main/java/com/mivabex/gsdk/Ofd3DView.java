/*
 * Declares the native entry points for one 3D view, each taking the view's handle as its first
 * argument. The bodies are bound from a native library at run time, and a missing binding surfaces
 * as UnsatisfiedLinkError on the first call. get3DNoteID, getObjID and getTreeID return int
 * arrays, and getRelationImage returns raw bytes. Every setter and add method returns an int. The
 * class is package-private, so outside code reaches it through Ofd3DViewCall, which screens out
 * zero handles.
 */
package com.mivabex.gsdk;

final class Ofd3DView {
    static final native int add3dNoteID(long pHandle, int pNoteID);

    static final native int addObjID(long pHandle, int pObjID);

    static final native int addTreeID(long pHandle, int pTreeID);

    static final native int[] get3DNoteID(long pHandle);

    static final native int getBackGroundColor(long pHandle);

    static final native int getID(long pHandle);

    static final native int[] getObjID(long pHandle);

    static final native int getProjectionType(long pHandle);

    static final native long getRead3DView(long pHandle);

    static final native byte[] getRelationImage(long pHandle);

    static final native int getRenderMode(long pHandle);

    static final native String getTimeStamp(long pHandle);

    static final native int[] getTreeID(long pHandle);

    static final native String getUserName(long pHandle);

    static final native String getViewName(long pHandle);

    static final native int getViewType(long pHandle);

    static final native int getViewValue(long pHandle);

    static final native int setBackGroundColor(long pHandle, int nColor);

    static final native int setProjectionType(long pHandle, int projectType);

    static final native int setRelationImage(long pHandle, byte[] imageData);

    static final native int setRenderMode(long pHandle, int pRenderMode);

    static final native int setTimeStamp(long pHandle, String wstr);

    static final native int setUserName(long pHandle, String userName);

    static final native int setViewName(long pHandle, String wsViewName);

    static final native int setViewType(long pHandle, int nType);

    static final native int setViewValue(long pHandle, int nValue);
}
