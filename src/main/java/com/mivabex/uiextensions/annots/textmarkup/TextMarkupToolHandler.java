/*
 * Drives the drawing of a text markup on one page through touch events. A down event resets the
 * selection and either captures at once (area mode) or finds the character under the finger. Move
 * events extend the selection and redraw. An up event turns it into rectangles through
 * selectionRects and, if any, calls addMarkup. The selection state lives in captured, pageIndex,
 * startChar/endChar and downPoint/lastPoint, and that state is shared by onTouchEvent, onDraw and
 * markSelection. addMarkup builds the annotation and makes it undoable, and the tool switches
 * itself off after one mark unless continuous creation is on.
 */
package com.mivabex.uiextensions.annots.textmarkup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.PDFTextSelect;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.QuadPoints;
import com.mivabex.sdk.pdf.annots.TextMarkup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;

import java.util.ArrayList;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;

/**
 * The tool of a text markup (highlight, underline, strikeout, squiggly): a drag over the text of a
 * page selects it, and letting go marks the selected text. An area highlight marks the dragged
 * rectangle instead. A drag that starts on no text selects nothing and marks nothing.
 */
public class TextMarkupToolHandler extends AbstractToolHandler {
    private static final String TAG = "TextMarkupToolHandler";

    protected final AbstractAnnotModule module;
    protected final int annotType;
    protected final Paint paint = new Paint();
    protected boolean isArea;

    /**
     * True from a down event that began a selection until reset; move, up and draw events do
     * nothing without it.
     */
    private boolean captured;
    /**
     * The page the selection is on, or -1 for none; events and drawing on other pages are ignored.
     */
    private int pageIndex = -1;
    private PDFTextSelect textSelect;
    /**
     * Character indices into textSelect, -1 when unset; endChar is below startChar when the drag
     * goes backwards.
     */
    private int startChar = -1;
    private int endChar = -1;
    /**
     * Kept in page-view coordinates (converted in onTouchEvent), not PDF coordinates.
     */
    private final PointF downPoint = new PointF();
    private final PointF lastPoint = new PointF();

    public TextMarkupToolHandler(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, AbstractAnnotModule module,
                                 int annotType, String moduleName, String type) {
        super(context, parent, viewCtrl, moduleName, type);
        this.module = module;
        this.annotType = annotType;
    }

    /** The colour and opacity (percent) the selection is drawn with. */
    public void setPaint(int color, int opacity) {
        paint.setColor(color);
        paint.setAlpha(AppDmUtil.opacity100To255(opacity));
    }

    /** Whether the tool marks a dragged area rather than text. */
    public void setIsArea(boolean isArea) {
        this.isArea = isArea;
    }

    /** Lets the page's text go. */
    public void release() {
        // reset() leaves textSelect alone, and each text-mode down event creates a new one.
        textSelect = null;
    }

    /** Forgets the selection. */
    public void reset() {
        captured = false;
        pageIndex = -1;
        startChar = -1;
        endChar = -1;
    }

    /** Told that the current tool changed: a tool that is left forgets its selection. */
    public void i1llllllllllllliJllllllJ(ToolHandler oldToolHandler, ToolHandler newToolHandler) {
        if (oldToolHandler == this && newToolHandler != this) {
            reset();
        }
    }

    @Override
    public long getSupportedProperties() {
        // Flag 1 (colour) plus flag 2 (opacity) of the property bar's flags.
        return 3L;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {
        // Fills the given paint from the tool's mColor/mOpacity, not from this.paint.
        paint.setColor(mColor);
        paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        reset();
        release();
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // The point is kept in two spaces: page view for drawing and area rectangles, and a PDF
        // copy for hit-testing text.
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        PointF pdfPoint = new PointF(point.x, point.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPoint, pdfPoint, pageIndex);
        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every down event starts over, dropping any earlier selection that was never
                    // marked.
                    reset();
                    this.pageIndex = pageIndex;
                    downPoint.set(point);
                    lastPoint.set(point);
                    // An area needs no text under the finger, so the gesture is captured at once.
                    if (isArea) {
                        captured = true;
                        return true;
                    }
                    textSelect = PDFTextSelect.create(mOfdViewCtrl.getDoc().getPage(pageIndex));
                    // A character within 5.0 PDF units of the point counts; with none, the gesture
                    // is not captured and its later events are ignored.
                    int index = textSelect.getIndexAtPos(pdfPoint.x, pdfPoint.y, 5.0f);
                    if (index < 0) {
                        return false;
                    }
                    startChar = endChar = index;
                    captured = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Returns captured so that a captured gesture stays consumed even while the
                    // finger is over another page.
                    if (!captured || pageIndex != this.pageIndex) {
                        return captured;
                    }
                    lastPoint.set(point);
                    if (!isArea) {
                        int moved = textSelect.getIndexAtPos(pdfPoint.x, pdfPoint.y, 5.0f);
                        // Moving over a gap between characters keeps the last end character.
                        if (moved >= 0) {
                            endChar = moved;
                        }
                    }
                    mOfdViewCtrl.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!captured) {
                        return false;
                    }
                    // An up event on another page keeps the last point recorded on the selection's
                    // page.
                    if (pageIndex == this.pageIndex) {
                        lastPoint.set(point);
                    }
                    markSelection();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is dropped without marking anything.
                    reset();
                    return true;
                default:
                    return false;
            }
        } catch (OFDException e) {
            // On an SDK failure the selection is dropped, so a half-made selection is never marked
            // later.
            LogUtil.exception(TAG, e);
            reset();
            return false;
        }
    }

    /** The selected text's (or area's) rectangles in page space. */
    private ArrayList<RectF> selectionRects() throws OFDException {
        ArrayList<RectF> rects = new ArrayList<>();
        if (isArea) {
            RectF area = new RectF(downPoint.x, downPoint.y, lastPoint.x, lastPoint.y);
            // Sorting lets a drag in any direction give a positive size; a drag of 1 unit or less
            // in either dimension, e.g. from (10,10) to (10.5,40), yields no rectangle.
            area.sort();
            if (area.width() > 1 && area.height() > 1) {
                RectF pdf = new RectF();
                mOfdViewCtrl.convertPageViewRectToPdfRect(area, pdf, pageIndex);
                rects.add(pdf);
            }
        } else if (textSelect != null && startChar >= 0) {
            // Example: start 12 and end 7 give from 7 and count 6, i.e. characters 7 through 12.
            int from = Math.min(startChar, endChar);
            int count = Math.abs(endChar - startChar) + 1;
            int rectCount = textSelect.getTextRectCount(from, count);
            // getTextRect(i) indexes the rectangles of the range just counted by getTextRectCount.
            for (int i = 0; i < rectCount; i++) {
                rects.add(textSelect.getTextRect(i));
            }
        }
        return rects;
    }

    private void markSelection() throws OFDException {
        // The page and the rectangles are read before reset(), because reset() clears pageIndex
        // and the character indices they depend on.
        int page = this.pageIndex;
        ArrayList<RectF> rects = selectionRects();
        reset();
        if (!rects.isEmpty()) {
            addMarkup(page, rects);
        }
        // Without continuous creation the tool is switched off after every up event, even when
        // nothing was marked.
        if (!mIsContinuousCreate) {
            ((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
        }
        mOfdViewCtrl.invalidate();
    }

    /** Marks the rectangles (page space) on the page, as one annotation that can be undone. */
    /** The intent the marks get: "Area" for an area highlight, none for text. */
    protected String getIntent() {
        // addMarkup sets the intent only when this is non-null.
        return isArea ? "Area" : null;
    }

    public Annot addMarkup(int pageIndex, ArrayList<RectF> pdfRects) throws OFDException {
        PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
        RectF bounds = new RectF();
        QuadPoints[] quads = new QuadPoints[pdfRects.size()];
        for (int i = 0; i < pdfRects.size(); i++) {
            // Copies each rectangle so that sort() leaves the caller's list unchanged; each
            // rectangle becomes one quad, and the union of the sorted copies is the bounds.
            // Example: (10,20,50,30) and (10,35,40,45) give bounds (10,20,50,45).
            RectF r = new RectF(pdfRects.get(i));
            quads[i] = new QuadPoints(r);
            r.sort();
            if (i == 0) {
                bounds.set(r);
            } else {
                bounds.union(r);
            }
        }
        Annot markup = page.addAnnot(annotType, bounds);
        // Quad points are set only when the page returns a TextMarkup.
        if (markup instanceof TextMarkup) {
            ((TextMarkup) markup).setQuadPoints(quads);
        }
        markup.setBorderColor(mColor);
        // Percent opacity is mapped to 0–255, then divided by 255 for the 0–1 float the annotation
        // takes.
        markup.setOpacity(AppDmUtil.opacity100To255(mOpacity) / 255f);
        if (getIntent() != null) {
            markup.setIntent(getIntent());
        }
        markup.setTitle(mOfdViewCtrl.getAnnotAuthor());
        markup.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
        markup.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        markup.setUniqueID(AppDmUtil.randomUUID(null));
        // Regenerates the appearance after every property is set, so the drawn mark uses them.
        markup.resetAppearanceStream();
        // Registers the mark with the document manager, runs the add action, and pushes that
        // action onto the module's undo list before the module is registered with the manager.
        DocumentManager.getInstance().addAnnot(page, markup);
        AnnotAction action = new AnnotAction(mContext, mOfdViewCtrl, markup, AnnotAction.ActionCallback.ADD);
        action.execute();
        module.addUndoAnnotate(action);
        ((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).addUndoModule(module, true);
        mOfdViewCtrl.refresh(pageIndex, null);
        return markup;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Only the page holding a captured selection draws it.
        if (!captured || pageIndex != this.pageIndex) {
            return;
        }
        try {
            for (RectF pdf : selectionRects()) {
                RectF view = new RectF();
                // The rectangles are in PDF space, so they are converted back to page view and
                // sorted before drawing.
                mOfdViewCtrl.convertPdfRectToPageViewRect(pdf, view, pageIndex);
                view.sort();
                canvas.drawRect(view, paint);
            }
            // An area too small to yield a rectangle is still drawn from the raw page-view points,
            // so even a tiny drag shows.
            if (isArea && selectionRects().isEmpty()) {
                RectF area = new RectF(downPoint.x, downPoint.y, lastPoint.x, lastPoint.y);
                area.sort();
                canvas.drawRect(area, paint);
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }
}
