package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;

/**
 * Page lookups for the view's helpers.
 */
public class PageViewUtil {
    /** The document's page at the index; throws for a missing document or page. */
    public static PDFPage getPage(PDFDoc doc, int pageIndex) throws OFDException {
        if (doc == null) {
            throw new OFDException(OFDException.e_errParam);
        }
        return doc.getPage(pageIndex);
    }
}
