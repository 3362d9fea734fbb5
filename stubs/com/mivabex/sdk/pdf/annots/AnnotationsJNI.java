// Stand-in for the document engine's native annotation bridge (outside renderer library). The
// stand-in keeps no 3D objects, so there is no object behind a 3D annotation (0).
package com.mivabex.sdk.pdf.annots;

public class AnnotationsJNI {
    public static long ThreeD_getObject(long cPtr, ThreeDModel model) {
        return 0;
    }
}
