/*
 * Public front for the package-private Ofd3DView natives, covering a single 3D view's IDs, display
 * settings and metadata. Each method applies the same guard: a zero pHandle throws OFDException
 * carrying e_errHandle, and otherwise the call is forwarded with its arguments untouched and the
 * native result is returned as is. Each set method is paired with a get method of the same name
 * stem. The class has no fields, so the handle is the only state carried between calls.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DViewCall {
    /**
     * pNoteID is not validated here. The int returned by the native call is passed back unchanged,
     * so callers must read any status from it themselves.
     */
    public static int add3dNoteID(long pHandle, int pNoteID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.add3dNoteID(pHandle, pNoteID);
        }
    }

    /**
     * Same guard as add3dNoteID, and pObjID goes through unchecked.
     */
    public static int addObjID(long pHandle, int pObjID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.addObjID(pHandle, pObjID);
        }
    }

    public static int addTreeID(long pHandle, int pTreeID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.addTreeID(pHandle, pTreeID);
        }
    }

    /**
     * No null or length check is made on the returned array before it is handed back, so test it
     * before indexing.
     */
    public static int[] get3DNoteID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.get3DNoteID(pHandle);
        }
    }

    /**
     * The color comes back as a single int with no decoding in Java.
     */
    public static int getBackGroundColor(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getBackGroundColor(pHandle);
        }
    }

    public static int getID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getID(pHandle);
        }
    }

    public static int[] getObjID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getObjID(pHandle);
        }
    }

    public static int getProjectionType(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getProjectionType(pHandle);
        }
    }

    /**
     * Returns the long from the native getRead3DView with no zero check on it.
     */
    public static long getRead3DView(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getRead3DView(pHandle);
        }
    }

    /**
     * Image bytes are returned exactly as the native call yields them, and no format is assumed or
     * validated here.
     */
    public static byte[] getRelationImage(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getRelationImage(pHandle);
        }
    }

    public static int getRenderMode(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getRenderMode(pHandle);
        }
    }

    /**
     * The timestamp comes back as a String with no parsing in Java, so any format rule belongs to
     * the native side.
     */
    public static String getTimeStamp(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getTimeStamp(pHandle);
        }
    }

    public static int[] getTreeID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getTreeID(pHandle);
        }
    }

    public static String getUserName(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getUserName(pHandle);
        }
    }

    /**
     * Reads the name paired with setViewName through the same handle, and the String is returned
     * unchanged.
     */
    public static String getViewName(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getViewName(pHandle);
        }
    }

    public static int getViewType(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getViewType(pHandle);
        }
    }

    public static int getViewValue(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.getViewValue(pHandle);
        }
    }

    /**
     * nColor is forwarded as one int, and any packing of channels is not interpreted in Java.
     */
    public static int setBackGroundColor(long pHandle, int nColor) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setBackGroundColor(pHandle, nColor);
        }
    }

    public static int setProjectionType(long pHandle, int projectType) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setProjectionType(pHandle, projectType);
        }
    }

    /**
     * imageData is forwarded even if null or empty, because only the handle is checked before the
     * native call.
     */
    public static int setRelationImage(long pHandle, byte[] imageData) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setRelationImage(pHandle, imageData);
        }
    }

    public static int setRenderMode(long pHandle, int pRenderMode) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setRenderMode(pHandle, pRenderMode);
        }
    }

    /**
     * wstr is passed as given, with no parsing or null check. It pairs with getTimeStamp.
     */
    public static int setTimeStamp(long pHandle, String wstr) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setTimeStamp(pHandle, wstr);
        }
    }

    public static int setUserName(long pHandle, String userName) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setUserName(pHandle, userName);
        }
    }

    /**
     * A null or empty wsViewName is not rejected here, because the check covers pHandle alone.
     */
    public static int setViewName(long pHandle, String wsViewName) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setViewName(pHandle, wsViewName);
        }
    }

    public static int setViewType(long pHandle, int nType) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setViewType(pHandle, nType);
        }
    }

    /**
     * nValue has no range check, so what getViewValue later returns is up to the native code.
     */
    public static int setViewValue(long pHandle, int nValue) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DView.setViewValue(pHandle, nValue);
        }
    }
}
