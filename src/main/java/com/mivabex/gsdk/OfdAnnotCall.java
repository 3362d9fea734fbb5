/*
 * Public front for the OfdAnnot natives. The 3D link methods check handles for zero and throw
 * OFDException with e_errHandle, while the appearance object methods pass their arguments straight
 * through.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class OfdAnnotCall {
    /**
     * Like getAppearanceObj, getImageData and getObjType, this forwards objHandle without a zero
     * check and declares no OFDException.
     */
    public static int countAppearanceObj(long objHandle) {
        return OfdAnnot.countAppearanceObj(objHandle);
    }

    public static long get3DLink(long pAnnot) throws OFDException {
        if (pAnnot == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return OfdAnnot.Get3DLink(pAnnot);
        }
    }

    public static long getAppearanceObj(long objHandle, int index) {
        return OfdAnnot.getAppearanceObj(objHandle, index);
    }

    public static byte[] getImageData(long objHandle, long imageHandle) {
        return OfdAnnot.getImageData(objHandle, imageHandle);
    }

    public static int getObjType(long objHandle) {
        return OfdAnnot.getObjType(objHandle);
    }

    public static int set3DLink(long pAnnot, long pNew3DLink) throws OFDException {
        // Both handles must be nonzero. If either is zero, the native set3DLink is skipped and
        // OFDException is thrown.
        if (pAnnot != 0 && pNew3DLink != 0) {
            return OfdAnnot.set3DLink(pAnnot, pNew3DLink);
        } else {
            throw new OFDException(OFDException.e_errHandle);
        }
    }
}
