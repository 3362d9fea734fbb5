// Stand-in for the document engine's link annotation (outside renderer library): an area of the page
// that goes to a page of the document (its destination) or to a URI.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.action.Destination;

public class Link extends Annot {
    private Destination destination;
    private String uri;

    protected Link(PDFPage page, RectF rect) {
        super(page, e_annotLink, rect);
    }

    /** A link the page's file holds, going to the destination (null when its target is missing) or the URI (null for none). */
    public Link(PDFPage page, RectF rect, Destination destination, String uri) {
        super(page, e_annotLink, rect);
        this.destination = destination;
        this.uri = uri;
    }

    /** The page the link goes to, or null when it goes to a URI. */
    public Destination getDestination() throws OFDException {
        checkAlive();
        return destination;
    }

    public void setDestination(Destination destination) throws OFDException {
        checkAlive();
        this.destination = destination;
        changed();
    }

    /** The URI the link opens, or null when it goes to a page. */
    public String getURI() throws OFDException {
        checkAlive();
        return uri;
    }

    public void setURI(String uri) throws OFDException {
        checkAlive();
        this.uri = uri;
        changed();
    }
}
