/*
 * Public static wrappers that expose the package-private 3D note natives outside the package. Each
 * throws OFDException with the e_errHandle code when the note handle is zero. Otherwise it hands
 * every argument to native code and returns the result unchanged, so strings, arrays and IDs are
 * not checked in Java. Reading and writing are asymmetric: positions and axes are fetched as
 * double arrays but set as three doubles, and the object ID and leader lists are read whole but
 * extended one entry per add call.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DNoteCall {
    /**
     * A zero handle throws before native code runs. getID(0) raises e_errHandle, and any other
     * value reaches the native getID.
     */
    public static int getID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getID(handle);
        }
    }
    /**
     * The name string is returned from native code untouched. A null result, if native code gives
     * one, is passed on rather than converted.
     */
    public static String getNoteName(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getNoteName(handle);
        }
    }
    public static String getText(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getText(handle);
        }
    }
    public static String getUserName(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getUserName(handle);
        }
    }
    /**
     * The timestamp is a String both ways, so no date parsing or formatting happens here;
     * setTimeStamp forwards whatever text it receives.
     */
    public static String getTimeStamp(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getTimeStamp(handle);
        }
    }
    /**
     * Returns the attach point as a double array straight from native code, with its length
     * unchecked. The matching setter takes u, v and w as separate values.
     */
    public static double[] getAttachPos(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getAttachPos(handle);
        }
    }
    /**
     * The color comes back as one int, the same form setTextColor accepts.
     */
    public static int getTextColor(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getTextColor(handle);
        }
    }
    public static String getFontName(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getFontName(handle);
        }
    }
    /**
     * Font size is an int in both directions, and zero or negative sizes are not rejected here.
     */
    public static int getFontSize(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getFontSize(handle);
        }
    }
    /**
     * Bold, italic and underline are separate booleans, each with its own getter and setter, so
     * changing one does not pass along the others.
     */
    public static boolean getFontBold(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getFontBold(handle);
        }
    }
    public static boolean getFontItalic(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getFontItalic(handle);
        }
    }
    public static boolean getFontUnderline(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getFontUnderline(handle);
        }
    }
    /**
     * Gives an int ID, the same type that getCameraByID in the camera collection wrapper accepts.
     */
    public static int getRelationCameraID(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getRelationCameraID(handle);
        }
    }
    /**
     * The whole list arrives as one int array. Entries are added singly through addRelationObjID,
     * and no wrapper here removes or replaces them.
     */
    public static int[]  getRelationObjIDVec(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getRelationObjIDVec(handle);
        }
    }
    /**
     * The plane origin and axes are each read as a double array and written with three doubles
     * through the matching setter.
     */
    public static double[] getPlaneOrigin(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getPlaneOrigin(handle);
        }
    }
    public static double[] getPlaneX(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getPlaneX(handle);
        }
    }
    public static double[] getPlaneY(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getPlaneX(handle);
        }
    }
    public static double[] getPlaneZ(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getPlaneZ(handle);
        }
    }
    /**
     * Returns all leader points as one double array. Points are added one at a time with
     * addLeaderPos, and nothing in this class clears them.
     */
    public static double[] getLeaderPos(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getLeaderPos(handle);
        }
    }
    /**
     * Visibility and the screen flag are plain booleans forwarded each way without transformation.
     */
    public static boolean getVisible(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getVisible(handle);
        }
    }
    public static boolean getIsScreen(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getIsScreen(handle);
        }
    }
    /**
     * Returns the native long result unchanged; a zero return is not turned into an exception
     * here.
     */
    public static long getRead3DNote(long handle) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.getRead3DNote(handle);
        }
    }

    /**
     * The String goes to native code as given. Null or empty names are not intercepted, because
     * only the handle is tested.
     */
    public static int setNoteName(long handle,String theName) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setNoteName(handle,theName);
        }
    }
    public static int setText(long handle,String theText) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setText(handle,theText);
        }
    }
    public static int setUserName(long handle,String theName) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setUserName(handle,theName);
        }
    }
    public static int setTimeStamp(long handle,String theTimeStamp) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setTimeStamp(handle,theTimeStamp);
        }
    }
    /**
     * Takes the point as three doubles in u, v, w order, the counterpart of the array from
     * getAttachPos.
     */
    public static int setAttachPos(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setAttachPos(handle,uValue,vValue,wValue);
        }
    }
    /**
     * Accepts any int color, with no channel or range check done in Java.
     */
    public static int setTextColor(long handle,int theClr) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setTextColor(handle,theClr);
        }
    }
    public static int setFontName(long handle,String theFontName) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setFontName(handle,theFontName);
        }
    }
    public static int setFontSize(long handle,int theFontSize) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setFontSize(handle,theFontSize);
        }
    }
    public static int setFontBold(long handle,boolean theFontBold) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setFontBold(handle,theFontBold);
        }
    }
    public static int setFontItalic(long handle,boolean theFontItalic) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setFontItalic(handle,theFontItalic);
        }
    }
    public static int setFontUnderline(long handle,boolean theFontUnderline) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setFontUnderline(handle,theFontUnderline);
        }
    }
    /**
     * Stores the related camera by int ID; nothing here checks that a camera with that ID exists.
     */
    public static int setRelationCameraID(long handle,int theCameraID) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setRelationCameraID(handle,theCameraID);
        }
    }
    /**
     * Adds one object ID per call. Calling it twice with the same ID sends both calls to native
     * code, since Java does not filter duplicates.
     */
    public static int addRelationObjID(long handle,int theObjID) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.addRelationObjID(handle,theObjID);
        }
    }
    /**
     * Sets the plane origin from three separate doubles, forwarded without normalising or
     * checking.
     */
    public static int setPlaneOrigin(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setPlaneOrigin(handle,uValue,vValue,wValue);
        }
    }
    public static int setPlaneX(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setPlaneX(handle,uValue,vValue,wValue);
        }
    }
    public static int setPlaneY(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setPlaneX(handle,uValue,vValue,wValue);
        }
    }
    public static int setPlaneZ(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setPlaneZ(handle,uValue,vValue,wValue);
        }
    }
    /**
     * Appends one leader point per call rather than replacing the list, and the three doubles are
     * forwarded as given.
     */
    public static int addLeaderPos(long handle,double uValue,double vValue,double wValue) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.addLeaderPos(handle,uValue,vValue,wValue);
        }
    }
    public static int setVisible(long handle,boolean theVisible) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setVisible(handle,theVisible);
        }
    }
    /**
     * The flag is passed straight to native code; as elsewhere, a zero handle throws before that.
     */
    public static int setIsScreen(long handle,boolean isScreen) throws OFDException {
        if (handle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNote.setIsScreen(handle,isScreen);
        }
    }
}
