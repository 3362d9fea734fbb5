/*
 * Task that reads one page's size from a PDFDoc. execute2 acts only on a task still in state 1: it
 * marks it running (2), loads the page at pageIndex and stores its width and height. It then ends
 * at state 3 with lastError 0, or at -1 with the exception's error code.
 */
package com.mivabex.sdk;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;

class PageSizeTask extends Task {
    protected int cacheSlot;
    protected Matrix matrix;
    protected PointF pageBounds;

    private PDFDoc doc;

    protected int pageIndex;
    protected PointF pageSize;
    protected int renderFlags;
    protected int rotation;

    protected PageSizeTask(PageRenderer paramPageRenderer, PDFDoc paramPDFDoc, int paramInt1, int paramInt2, int paramInt3, int paramInt4, Task.TaskListener paramTaskListener) {
        super(paramPageRenderer, paramTaskListener);
        this.doc = paramPDFDoc;
        this.pageIndex = paramInt1;
        this.rotation = paramInt2;
        this.renderFlags = paramInt3;
        this.cacheSlot = paramInt4;
    }

    @Override
    protected void execute2() {
        // Any state other than 1 returns at once, so a repeated or late call does nothing.
        if (this.state != 1) {
            return;
        }
        this.state = 2;
        try {
            PDFPage pdfPage = doc.getPage(pageIndex);
            // Both points get the same values: a 600 by 800 page gives (600, 800) for pageSize and
            // for pageBounds, with an identity matrix.
            this.pageSize = new PointF(pdfPage.getWidth(), pdfPage.getHeight());
            this.pageBounds = new PointF(pdfPage.getWidth(), pdfPage.getHeight());
            this.matrix = new Matrix();
            this.lastError = 0;
            this.state = 3;
        } catch (OFDException e) {
            this.lastError = e.getLastError();
            this.state = -1;
        }
    }

    @Override
    public String toString() {
        return "PageSizeTask";
    }
}
