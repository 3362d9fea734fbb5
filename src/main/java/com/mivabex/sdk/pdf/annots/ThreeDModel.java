/*
 * Wraps a native 3D model annotation handle and forwards each call, with its stored pointer, to
 * static methods on OfdAnnotCall or AnnotationsJNI. The pointer is kept in a field of this class
 * as well as in the superclass. Once resetHandle zeroes it, the instance methods that check it
 * throw OFDException(4).
 */
package com.mivabex.sdk.pdf.annots;

import com.mivabex.gsdk.OfdAnnotCall;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.objects.PDFObject;

public class ThreeDModel extends Annot {
    /**
     * Copy of the native pointer; zero means the handle has been reset.
     */
    private transient long swigCPtr;

    public ThreeDModel(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
        swigCPtr = cPtr;
    }

    /**
     * A null model yields 0, so a missing model reaches native code as a null pointer.
     */
    protected static long getCPtr(ThreeDModel model) {
        return model == null ? 0L : model.swigCPtr;
    }

    public int countAppearanceObj() throws OFDException {
        // The field is read once, so the zero check and the native call see the same value.
        long cPtr = swigCPtr;
        if (cPtr == 0L) {
            throw new OFDException(4);
        }
        return OfdAnnotCall.countAppearanceObj(cPtr);
    }

    public long get3DLink() throws OFDException {
        long cPtr = swigCPtr;
        if (cPtr == 0L) {
            throw new OFDException(4);
        }
        return OfdAnnotCall.get3DLink(cPtr);
    }

    public long getAppearanceObj(int appearanceType) throws OFDException {
        long cPtr = swigCPtr;
        if (cPtr == 0L) {
            throw new OFDException(4);
        }
        return OfdAnnotCall.getAppearanceObj(cPtr, appearanceType);
    }

    public byte[] getImageData(long imageObj) throws OFDException {
        long cPtr = swigCPtr;
        if (cPtr == 0L) {
            throw new OFDException(4);
        }
        return OfdAnnotCall.getImageData(cPtr, imageObj);
    }

    @Override
    protected synchronized void resetHandle() {
        swigCPtr = 0;
        super.resetHandle();
    }

    public int set3DLink(long obj) throws OFDException {
        long cPtr = swigCPtr;
        if (cPtr == 0) {
            throw new OFDException(4);
        }
        return OfdAnnotCall.set3DLink(cPtr, obj);
    }

    public PDFObject threeDGetObject(ThreeDModel three_d) throws OFDException {
        // Reads the argument's pointer, not this instance's, and has no zero check; a null
        // argument throws NullPointerException.
        final long jpdfObj = AnnotationsJNI.ThreeD_getObject(three_d.swigCPtr, three_d);
        // A zero result becomes null; otherwise the wrapper is built with its second flag set to
        // true.
        return (jpdfObj == 0) ? null : new PDFObject(jpdfObj, true);
    }
}
