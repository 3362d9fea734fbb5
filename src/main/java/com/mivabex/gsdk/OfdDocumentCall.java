/*
 * Public wrapper over the OfdDocument natives. Every method throws OFDException with e_errHandle
 * when pHandle is zero, and otherwise forwards its arguments unchanged and returns the native
 * result. The createWrite methods turn a read-side 3D handle into a long returned to the caller.
 * The 3D resource getters take an int index, so isContain3DResource can be checked before
 * indexing.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class OfdDocumentCall {
    /**
     * Only the document handle is checked. A zero pRead3DCamera is forwarded, and the returned
     * long is not tested for zero. The other createWrite methods follow the same rule.
     */
    public static long createWrite3DCamera(long pHandle, long pRead3DCamera) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DCamera(pHandle, pRead3DCamera);
        }
    }

    public static long createWrite3DCameras(long pHandle, long pRead3DCameras) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DCameras(pHandle, pRead3DCameras);
        }
    }

    public static long createWrite3DLink(long pHandle, long pRead3DLink) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DLink(pHandle, pRead3DLink);
        }
    }

    public static long createWrite3DNote(long pHandle, long pRead3DNote) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DNote(pHandle, pRead3DNote);
        }
    }

    /**
     * pRead3DNotes is passed unchecked, as with the single note in createWrite3DNote.
     */
    public static long createWrite3DNotes(long pHandle, long pRead3DNotes) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DNotes(pHandle, pRead3DNotes);
        }
    }

    public static long createWrite3DView(long pHandle, long pRead3DView) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DView(pHandle, pRead3DView);
        }
    }

    public static long createWrite3DViews(long pHandle, long pRead3DViews) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.createWrite3DViews(pHandle, pRead3DViews);
        }
    }

    /**
     * handlerType is forwarded with no check. The method returns nothing, so no native status can
     * be read from it.
     */
    public static void deleteHandler(long pHandle, int handlerType) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            OfdDocument.deleteHandler(pHandle, handlerType);
        }
    }

    /**
     * index has no bounds check in Java, and the byte array is returned without a null test.
     */
    public static byte[] get3DResourceData(long pHandle, int index) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.get3DResourceData(pHandle, index);
        }
    }

    /**
     * Takes an int index like the other three resource getters, and the String is returned as the
     * native call yields it.
     */
    public static String get3DResourceFileLoc(long pHandle, int index) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.get3DResourceFileLoc(pHandle, index);
        }
    }

    public static String get3DResourceFormat(long pHandle, int index) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.get3DResourceFormat(pHandle, index);
        }
    }

    public static String get3DResourceType(long pHandle, int index) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.get3DResourceType(pHandle, index);
        }
    }

    /**
     * Only pHandle is checked, and the boolean comes straight from the native call.
     */
    public static boolean isContain3DResource(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdDocument.isContain3DResource(pHandle);
        }
    }
}
