// Stand-in for the seal functions of the document engine's native library (libgsdk with the seal
// service, outside code that can't be had here), behind src/main/java/com/mivabex/gsdk/OfdSeal.java,
// which only declares them as native: a Robolectric shadow, registered in robolectric.properties.
// The engine stand-in signs no document (sealing needs the seal service and its licence), so a
// document holds no seal signature.
package com.mivabex.gsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OfdSeal.class)
public class ShadowOfdSeal {
    /** The seal signatures of the open document: none without the seal service. */
    @Implementation
    protected static int getSignaturesCount(String extData, long fPDFfile) {
        return 0;
    }
}
