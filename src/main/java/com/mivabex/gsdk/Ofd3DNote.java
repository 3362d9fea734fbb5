/*
 * Declares the native entry points for a single 3D note keyed by a long handle. These cover text
 * and author strings, font and color settings, visibility flags, a related camera ID, a list of
 * object IDs, and several 3D points and plane axes. Point and axis getters return double arrays
 * while the setters take three separate doubles. List members are grown with add calls rather than
 * replaced.
 */
package com.mivabex.gsdk;

final class Ofd3DNote {
    static final native int getID(long handle);
    static final native String getNoteName(long handle);
    static final native String getText(long handle);
    static final native String getUserName(long handle);
    static final native String getTimeStamp(long handle);
    static final native double[] getAttachPos(long handle);
    static final native int getTextColor(long handle);
    static final native String getFontName(long handle);
    static final native int getFontSize(long handle);
    static final native boolean getFontBold(long handle);
    static final native boolean getFontItalic(long handle);
    static final native boolean getFontUnderline(long handle);
    static final native int getRelationCameraID(long handle);
    /**
     * Object IDs come back together as an int array but are added one at a time through
     * addRelationObjID; no setter replaces the whole list.
     */
    static final native int[]  getRelationObjIDVec(long handle);
    static final native double[] getPlaneOrigin(long handle);
    static final native double[] getPlaneX(long handle);
    static final native double[] getPlaneZ(long handle);
    /**
     * Leader positions are read as one double array but appended one point per addLeaderPos call,
     * three doubles each.
     */
    static final native double[] getLeaderPos(long handle);
    static final native boolean getVisible(long handle);
    static final native boolean getIsScreen(long handle);
    static final native long getRead3DNote(long handle);

    static final native int setNoteName(long handle,String theName);
    static final native int setText(long handle,String theText);
    static final native int setUserName(long handle,String theName);
    static final native int setTimeStamp(long handle,String theTimeStamp);
    static final native int setAttachPos(long handle,double uValue,double vValue,double wValue);
    static final native int setTextColor(long handle,int theClr);
    static final native int setFontName(long handle,String theFontName);
    static final native int setFontSize(long handle,int theFontSize);
    static final native int setFontBold(long handle,boolean theFontBold);
    static final native int setFontItalic(long handle,boolean theFontItalic);
    static final native int setFontUnderline(long handle,boolean theFontUnderline);
    /**
     * The camera is referenced by int ID, the same type the camera collection uses in
     * getCameraByID and deleteCamera.
     */
    static final native int setRelationCameraID(long handle,int theCameraID);
    static final native int addRelationObjID(long handle,int theObjID);
    static final native int setPlaneOrigin(long handle,double uValue,double vValue,double wValue);
    static final native int setPlaneX(long handle,double uValue,double vValue,double wValue);
    static final native int setPlaneZ(long handle,double uValue,double vValue,double wValue);
    static final native int addLeaderPos(long handle,double uValue,double vValue,double wValue);
    static final native int setVisible(long handle,boolean theVisible);
    static final native int setIsScreen(long handle,boolean isScreen);
}
