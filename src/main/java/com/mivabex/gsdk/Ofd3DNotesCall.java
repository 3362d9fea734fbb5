/*
 * Guards calls on a 3D notes collection: every method checks that the handle is nonzero and, if
 * so, forwards its arguments to the matching static method of Ofd3DNotes and returns that result
 * unchanged. A zero handle instead raises OFDException with e_errHandle before anything is
 * forwarded. The long results of getFirstPosition and getCurPosition are positions that can be
 * passed back into getNextNote. getNoteByID and getRead3DNotes return long values as well.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;

public class Ofd3DNotesCall {
    /**
     * Only pHandle is checked. A zero pRead3DNoteHandle is forwarded as is, and the int result is
     * returned without interpretation.
     */
    public static int addNote(long pHandle, long pRead3DNoteHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.addNote(pHandle, pRead3DNoteHandle);
        }
    }

    public static int deleteNote(long pHandle, int nNoteID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.deleteNote(pHandle, nNoteID);
        }
    }

    public static long getCurPosition(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getCurPosition(pHandle);
        }
    }

    public static long getFirstPosition(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getFirstPosition(pHandle);
        }
    }

    public static int getID(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getID(pHandle);
        }
    }

    /**
     * pos is forwarded unchecked, and only pHandle is tested against zero.
     */
    public static long getNextNote(long pHandle, long pos) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getNextNote(pHandle, pos);
        }
    }

    /**
     * nNoteID has no range check here, and the long result is handed back without a zero test.
     */
    public static long getNoteByID(long pHandle, int nNoteID) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getNoteByID(pHandle, nNoteID);
        }
    }

    public static long getRead3DNotes(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getRead3DNotes(pHandle);
        }
    }

    public static int getVersion(long pHandle) throws OFDException {
        if (pHandle == 0) {
            throw new OFDException(OFDException.e_errHandle);
        } else {
            return Ofd3DNotes.getVersion(pHandle);
        }
    }
}
