// Stand-in for the document engine's page object (outside renderer library). A page knows its size
// and rotation and holds the links and comments its file gives it and the annotations added to it; it holds no text.
package com.mivabex.sdk.pdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.Pause;
import com.mivabex.sdk.pdf.annots.Annot;

import java.util.ArrayList;

public class PDFPage {
    /** startParse/continueParse answers: 0 failed, 1 to be continued, 2 finished. */
    public static final int e_parsePageNormal = 0;

    private final PDFDoc doc;
    private final int index;
    private final float width;
    private final float height;
    private int rotation;
    private boolean parsed;
    private final ArrayList<Annot> annots = new ArrayList<>();
    private RectF clippingArea;

    PDFPage(PDFDoc doc, int index, float width, float height) throws OFDException {
        this.doc = doc;
        this.index = index;
        this.width = width;
        this.height = height;
        this.form = doc.formOf(this, index, height);
        annots.addAll(doc.annotsOf(this, index));
    }

    private final com.mivabex.sdk.pdf.form.Form form;

    /** The page's form fields, or null when the page has none. */
    public com.mivabex.sdk.pdf.form.Form getForm() throws OFDException {
        return form;
    }

    public PDFDoc getDocument() {
        return doc;
    }

    public int getIndex() throws OFDException {
        return index;
    }

    public float getWidth() throws OFDException {
        return width;
    }

    public float getHeight() throws OFDException {
        return height;
    }

    public int getRotation() throws OFDException {
        return rotation;
    }

    public void setRotation(int rotation) throws OFDException {
        this.rotation = ((rotation % 4) + 4) % 4;
        doc.markModified();
    }

    public boolean isParsed() throws OFDException {
        return parsed;
    }

    public int startParse(int flags, Pause pause, boolean reparse) throws OFDException {
        parsed = true;
        return 2;
    }

    public int continueParse() throws OFDException {
        parsed = true;
        return 2;
    }

    public RectF getClippingArea() throws OFDException {
        return clippingArea == null ? new RectF(0, 0, width, height) : new RectF(clippingArea);
    }

    /**
     * Maps page space (origin bottom left, y up, in the document's units) onto a device area of
     * sizeX x sizeY at (startX, startY), turned by rotate quarter turns.
     */
    public Matrix getDisplayMatrix(int startX, int startY, int sizeX, int sizeY, int rotate) throws OFDException {
        Matrix m = new Matrix();
        int r = ((rotate % 4) + 4) % 4;
        boolean swap = (r % 2) == 1;
        float sx = sizeX / (swap ? height : width);
        float sy = sizeY / (swap ? width : height);
        // flip y so that page y-up becomes device y-down
        m.setScale(1, -1);
        m.postTranslate(0, height);
        m.postRotate(90 * r);
        switch (r) {
            case 1: m.postTranslate(height, 0); break;
            case 2: m.postTranslate(width, height); break;
            case 3: m.postTranslate(0, width); break;
            default: break;
        }
        m.postScale(sx, sy);
        m.postTranslate(startX, startY);
        return m;
    }

    public int getAnnotCount() throws OFDException {
        return annots.size();
    }

    public Annot getAnnot(int i) throws OFDException {
        if (i < 0 || i >= annots.size()) throw new OFDException(OFDException.e_errParam);
        return annots.get(i);
    }

    /** Adds an annotation of the given type over rect (page space); it is held by this page. */
    public Annot addAnnot(int type, RectF rect) throws OFDException {
        Annot annot = Annot.create(this, type, rect);
        annots.add(annot);
        doc.markModified();
        return annot;
    }

    public boolean removeAnnot(Annot annot) throws OFDException {
        boolean removed = annots.remove(annot);
        if (removed) {
            annot.detach();
            doc.markModified();
        }
        return removed;
    }

    /** The topmost annotation whose rect, grown by tolerance, holds the point (page space). */
    public Annot getAnnotAtPos(PointF point, float tolerance) throws OFDException {
        for (int i = annots.size() - 1; i >= 0; i--) {
            RectF r = new RectF(annots.get(i).getRect());
            r.sort();
            r.inset(-tolerance, -tolerance);
            if (r.contains(point.x, point.y)) {
                return annots.get(i);
            }
        }
        return null;
    }

    public void onAnnotChanged() {
        doc.markModified();
    }

    /** The page's text split into sentences for reading aloud; the stand-in's pages hold no text. */
    public java.util.ArrayList<SentencesForRead> getSentencesForRead() throws OFDException {
        return new java.util.ArrayList<>();
    }

    /** pdfmarkup2: callers that pass the flags as a long (text selection). */
    public int startParse(long flags, Pause pause, boolean reparse) throws OFDException {
        return startParse((int) flags, pause, reparse);
    }
}
