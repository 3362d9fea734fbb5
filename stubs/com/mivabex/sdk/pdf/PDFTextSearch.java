// Stand-in for the document engine's text search (outside renderer library). It walks the pages
// from the start page looking for the key words in each page's text; the stand-in's pages hold no
// text, so no page has a match.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.Pause;

public class PDFTextSearch {
    private final PDFDoc doc;
    private String keyWords;
    private int page;
    private boolean released;

    private PDFTextSearch(PDFDoc doc) {
        this.doc = doc;
    }

    public static PDFTextSearch create(PDFDoc doc, Pause pause) throws OFDException {
        if (doc == null) throw new OFDException(OFDException.e_errParam);
        return new PDFTextSearch(doc);
    }

    public void setStartPage(int pageIndex) throws OFDException {
        if (pageIndex < 0 || pageIndex >= doc.getPageCount()) throw new OFDException(OFDException.e_errParam);
        page = pageIndex;
    }

    public void setKeyWords(String keyWords) throws OFDException {
        if (keyWords == null || keyWords.isEmpty()) throw new OFDException(OFDException.e_errParam);
        this.keyWords = keyWords;
    }

    /** Moves to the next match; false when no page from here on holds the key words. */
    public boolean findNext() throws OFDException {
        if (released || keyWords == null) throw new OFDException(OFDException.e_errHandle);
        // pages have no text in this stand-in: the walk reaches the last page without a match
        page = doc.getPageCount();
        return false;
    }

    public int getMatchPageIndex() throws OFDException {
        throw new OFDException(OFDException.e_errParam);
    }

    public int getMatchRectCount() throws OFDException {
        return 0;
    }

    public RectF getMatchRect(int index) throws OFDException {
        throw new OFDException(OFDException.e_errParam);
    }

    public String getMatchSentence() throws OFDException {
        throw new OFDException(OFDException.e_errParam);
    }

    public int getMatchSentenceStartIndex() throws OFDException {
        throw new OFDException(OFDException.e_errParam);
    }

    public void release() {
        released = true;
    }
}
