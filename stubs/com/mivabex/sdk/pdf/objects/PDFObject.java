// Stand-in for the document engine's low-level object (outside renderer library). Holds no page
// actions (the stand-in documents carry none).
package com.mivabex.sdk.pdf.objects;

public class PDFObject {
    private final long handle;

    public PDFObject(long cPtr, boolean own) {
        this.handle = cPtr;
    }

    public int getPageActionCount() {
        return 0;
    }

    /** The handle of the page action at the index (0: none). */
    public long getPageAction(int index) {
        return 0L;
    }
}
