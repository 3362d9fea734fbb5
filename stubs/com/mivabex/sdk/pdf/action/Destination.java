// Stand-in for the document engine's go-to destination (outside renderer library): a page index.
package com.mivabex.sdk.pdf.action;

import com.mivabex.sdk.common.OFDException;

public class Destination {
    private final int pageIndex;

    public Destination(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() throws OFDException {
        return pageIndex;
    }
}
