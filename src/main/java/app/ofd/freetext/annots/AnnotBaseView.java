/*
 * Runs selection, dragging, the menu, the property bar and undo for line annotations on top of
 * BaseAnnotToolHandler. Selecting fills mSelectedAnnot and shows the menu. Touch events then set
 * mOp, mDownPt and mLastPt, which onDraw and displayRect read to draw the box at its dragged
 * place; finger up commits the move. Each user change calls addUndo before it alters the
 * annotation, then ends with the date, appearance, DocumentManager and refresh sequence. addAnnot,
 * modifyAnnot and removeAnnot rebuild or remove annotations from stored content and report through
 * ResultCallback wrappers around the caller's listener.
 */
package app.ofd.freetext.annots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

import annot.info.AnnotAction;
import app.annots.reply.listeners.DrawMath;
import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.ui.fragment.handler.BaseAnnotToolHandler;
import app.propertybar.AnnotMenu;

/**
 * Base of the handlers of line annotations: a tap selects the line under the finger (the menu
 * shows beside it), a drag on the selected line moves it, the property bar restyles it (colour,
 * opacity, width), and every change is recorded for undo. Subclasses draw the selection and may
 * drag control points (mOp 1 with the point in mCtl; mOp 0 moves the whole annotation).
 */
public abstract class AnnotBaseView extends BaseAnnotToolHandler {
    protected final Context mContext;
    protected final ViewGroup mParent;
    protected final OFDViewCtrl mOfdViewCtrl;
    /**
     * Neither field is assigned in this class, yet selection, deselection and the menu use them
     * without null checks, so both must be set before any annotation is selected.
     */
    protected AnnotMenu mAnnotMenu;
    protected PropertyBar mPropertyBar;
    /**
     * Used only by onDraw, for the selection rectangle.
     */
    protected final Paint mPaint = new Paint();
    /** The selected annotation, null while none of this handler's is. */
    protected Annot mSelectedAnnot;
    /** The annotation the menu was last shown for (kept after the selection ends). */
    protected Annot mMenuAnnot;
    /** -1 no drag, 0 the whole annotation is dragged, 1 the control point mCtl is. */
    protected int mOp = -1;
    /**
     * Meaningful only while mOp is 1; select, deselect and finger up all reset it with mOp.
     */
    protected int mCtl = -1;
    /**
     * Page-view points of the finger-down and latest positions. Their difference is the drag
     * offset, which is zero outside a drag because finger up zeroes both.
     */
    protected final PointF mDownPt = new PointF();
    protected final PointF mLastPt = new PointF();
    /**
     * Only passed on to DrawMath.computeMovedRect; nothing in this class sets it to true.
     */
    protected boolean proportionalScaleOnly = false;
    protected final ArrayList<Integer> mMenuItems = new ArrayList<>();

    public AnnotBaseView(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        super(context, parent, ofdViewCtrl, Annot.e_annotLine);
        mContext = context;
        mParent = parent;
        mOfdViewCtrl = ofdViewCtrl;
        // The selection box is stroked, not filled, and its path effect comes from AppAnnotUtil.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
    }

    /** The annotation's box on the display, where the menu and the property bar show. */
    protected RectF displayRect(Annot annot) throws OFDException {
        int pageIndex = annot.getPage().getIndex();
        // mCtl is passed only while a control point is dragged, otherwise -1. For example, a
        // finger down at (100,200) and now at (130,190) gives an offset of (30,-10), and the
        // offset is zero when no drag is active.
        RectF rect = DrawMath.computeMovedRect(mOfdViewCtrl, pageIndex, annot, mOp, mOp == 1 ? mCtl : -1,
                mLastPt.x - mDownPt.x, mLastPt.y - mDownPt.y, proportionalScaleOnly);
        // The rectangle is converted in place from page-view to display-view coordinates, where
        // the menu and property bar are placed.
        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
        return rect;
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        mSelectedAnnot = annot;
        mMenuAnnot = annot;
        mOp = -1;
        mCtl = -1;
        mMenuItems.clear();
        // With add rights the menu offers reply (3), comment (4), property bar (6) and delete (2);
        // without them, only reply.
        if (DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
            mMenuItems.add(3);
            mMenuItems.add(4);
            mMenuItems.add(6);
            mMenuItems.add(2);
        } else {
            mMenuItems.add(3);
        }
        // The first exception skips the remaining steps. For example, if displayRect throws, the
        // property bar is never initialised and nothing is refreshed.
        try {
            mAnnotMenu.setMenuItems(mMenuItems);
            mAnnotMenu.setListener(createMenuListener());
            mAnnotMenu.show(displayRect(annot));
            initPropertyBar(annot);
            refresh(annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        mAnnotMenu.setListener(null);
        mAnnotMenu.dismiss();
        if (mPropertyBar.isShowing()) {
            mPropertyBar.dismiss();
        }
        // Drag state returns to idle, while mMenuAnnot still points at this annotation.
        mSelectedAnnot = null;
        mOp = -1;
        mCtl = -1;
        try {
            // Runs after mSelectedAnnot is cleared, so the redraw it triggers finds no selection
            // in onDraw and the box is no longer drawn.
            refresh(annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /** What a menu item does: 2 delete (undoable), 3 reply, 4 comment, 6 the property bar. */
    protected AnnotMenu.MenuActionListener createMenuListener() {
        return new AnnotMenu.MenuActionListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                // mMenuAnnot is read at click time. Delete also requires it to still be the
                // selected annotation, so a click after deselection deletes nothing.
                Annot annot = mMenuAnnot;
                if (itemId == 2 && annot == mSelectedAnnot) {
                    // The undo step is recorded before removeAnnot, while the annotation is still
                    // on its page; the null listener means no result is reported.
                    addUndo(annot, AnnotAction.ActionCallback.DELETE);
                    removeAnnot(annot, null);
                } else if (itemId == 3 || itemId == 4) {
                    // The current annotation is cleared before either UIAnnotReply call, which
                    // still receives the saved annotation.
                    DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
                    if (itemId == 3) {
                        UIAnnotReply.i1illllll1Jlllllllll1lllllll(mContext, mOfdViewCtrl, mParent, annot);
                    } else {
                        UIAnnotReply.i1llllllllllllliJllllllJ(mContext, mOfdViewCtrl, mParent, annot);
                    }
                } else if (itemId == 6) {
                    dismissPopupMenu();
                    // showPropertyBar always opens tab 0, whatever property is passed.
                    showPropertyBar(1L);
                }
            }
        };
    }

    protected void initPropertyBar(Annot annot) throws OFDException {
        int[] colors = new int[PropertyBar.PB_COLORS_SQUARE.length];
        // The bar is given a copy of the shared colour table, not PropertyBar.PB_COLORS_SQUARE
        // itself.
        System.arraycopy(PropertyBar.PB_COLORS_SQUARE, 0, colors, 0, colors.length);
        mPropertyBar.setColors(colors);
        // The long colour is cast to int, which keeps its low 32 bits.
        mPropertyBar.setProperty(1L, (int) annot.getBorderColor());
        // Opacity is stored from 0 to 1, so it is scaled to 0 to 255 and rounded before the
        // percent conversion; for example, 0.5 gives 127.5 + 0.5 = 128.
        mPropertyBar.setProperty(2L, AppDmUtil.opacity255To100((int) (annot.getOpacity() * 255f + 0.5f)));
        // An annotation without border info shows a width of 1.
        mPropertyBar.setProperty(4L, annot.getBorderInfo() == null ? 1f : annot.getBorderInfo().getWidth());
        mPropertyBar.setArrowVisible(false);
        // The mask from getSupportedProperties matches the three values set just above.
        mPropertyBar.reset(getSupportedProperties());
        mPropertyBar.setPropertyChangeListener(this);
    }

    /** Shows the property bar beside the selected annotation. */
    public void showPropertyBar(long property) {
        // Without a selection there is nothing to place the bar beside.
        if (mSelectedAnnot == null) {
            return;
        }
        try {
            mPropertyBar.setCurrentTab(0);
            mPropertyBar.show(displayRect(mSelectedAnnot), false);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public void dismissPopupMenu() {
        mAnnotMenu.dismiss();
    }

    /** Redraws the annotation's area of its page. */
    protected void refresh(Annot annot) throws OFDException {
        int pageIndex = annot.getPage().getIndex();
        if (!mOfdViewCtrl.isPageVisible(pageIndex)) {
            return;
        }
        // The conversion below works in place, so it runs on a copy of the annotation's rectangle.
        RectF rect = new RectF(annot.getRect());
        mOfdViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        // sort() puts the edges in order (left <= right, top <= bottom) in case the conversion
        // reversed them, so the inset below grows the box.
        rect.sort();
        // Each side moves out by mCtlPtTouchExt; with a value of 20, a 100x50 box becomes 140x90.
        rect.inset(-mCtlPtTouchExt, -mCtlPtTouchExt);
        mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(rect));
    }

    /** Which control point (mCtl) the page-view point is on, or -1. */
    protected int hitControl(Annot annot, PointF point) {
        // With no control points, a drag in this class always moves the whole annotation (mOp 0);
        // subclasses return an index to get mOp 1.
        return -1;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        Annot annot = mSelectedAnnot;
        try {
            // Touches are consumed only while this handler has a selection on the touched page;
            // returning false leaves them to others.
            if (annot == null || annot.getPage().getIndex() != pageIndex) {
                return false;
            }
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Without add rights no drag starts and the gesture is not consumed.
                    if (!DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
                        return false;
                    }
                    // Control points are tested before the body, so a hit on one starts mOp 1 even
                    // inside the annotation, and a touch on neither is left unconsumed.
                    mCtl = hitControl(annot, point);
                    if (mCtl >= 0) {
                        mOp = 1;
                    } else if (isHitAnnot(annot, point)) {
                        mOp = 0;
                    } else {
                        return false;
                    }
                    // Both points start equal, so a down and up with no move leaves a zero offset
                    // and commits nothing.
                    mDownPt.set(point);
                    mLastPt.set(point);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mOp < 0) {
                        return false;
                    }
                    mLastPt.set(point);
                    // The menu is hidden during the drag and shown again at the new place on
                    // finger up; invalidate makes onDraw redraw the box at the current offset.
                    mAnnotMenu.dismiss();
                    mOfdViewCtrl.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                // A cancel commits exactly like a finger up.
                case MotionEvent.ACTION_CANCEL:
                    if (mOp < 0) {
                        return false;
                    }
                    // Only a real move is committed, with one undo step per drag, recorded before
                    // applyDrag changes the annotation.
                    if (!mLastPt.equals(mDownPt.x, mDownPt.y)) {
                        addUndo(annot, AnnotAction.ActionCallback.MODIFY);
                        applyDrag(annot, pageIndex);
                        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                        annot.resetAppearanceStream();
                        DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
                    }
                    mOp = -1;
                    mCtl = -1;
                    // Zeroing both points makes the offset zero, so displayRect and onDraw go back
                    // to the annotation's stored box.
                    mDownPt.set(0, 0);
                    mLastPt.set(0, 0);
                    mAnnotMenu.show(displayRect(annot));
                    refresh(annot);
                    return true;
                default:
                    return false;
            }
        } catch (OFDException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Moves the line by the drag (mLastPt - mDownPt, page view) and its box with it. */
    protected void applyDrag(Annot annot, int pageIndex) throws OFDException {
        PointF from = new PointF(mDownPt.x, mDownPt.y);
        PointF to = new PointF(mLastPt.x, mLastPt.y);
        // Both ends are converted to PDF space before subtracting, because scale and axis
        // direction differ there. For example, at 2 view pixels per PDF unit, a 30-pixel drag to
        // the right gives dx 15.
        mOfdViewCtrl.convertPageViewPtToPdfPt(from, from, pageIndex);
        mOfdViewCtrl.convertPageViewPtToPdfPt(to, to, pageIndex);
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        RectF rect = new RectF(annot.getRect());
        rect.offset(dx, dy);
        // A Line keeps its endpoints apart from its box, so both ends move by the same dx and dy;
        // other types only have their box moved.
        if (annot instanceof Line) {
            Line line = (Line) annot;
            PointF start = line.getStartPoint();
            PointF end = line.getEndPoint();
            line.setStartPoint(new PointF(start.x + dx, start.y + dy));
            line.setEndPoint(new PointF(end.x + dx, end.y + dy));
        }
        annot.move(rect);
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        // A single tap and a long press are handled alike.
        return selectOnTap(pageIndex, motionEvent);
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return selectOnTap(pageIndex, motionEvent);
    }

    /** A tap on the selected annotation keeps it; a tap elsewhere lets it go. */
    protected boolean selectOnTap(int pageIndex, MotionEvent motionEvent) {
        // This is the document-wide current annotation, which may not be this handler's
        // mSelectedAnnot.
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        try {
            // A tap on the current annotation on this page keeps it selected and is consumed.
            if (annot != null && annot.getPage().getIndex() == pageIndex && isHitAnnot(annot, point)) {
                return true;
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // Any other tap clears the current annotation and is still reported as handled.
        DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = mSelectedAnnot;
        try {
            if (annot == null || annot.getPage().getIndex() != pageIndex) {
                return;
            }
            // Same rectangle as displayRect but left in page-view space, so the drawn box follows
            // the drag as it happens.
            RectF rect = DrawMath.computeMovedRect(mOfdViewCtrl, pageIndex, annot, mOp, mOp == 1 ? mCtl : -1,
                    mLastPt.x - mDownPt.x, mLastPt.y - mDownPt.y, proportionalScaleOnly);
            // OR-ing with 0xFF000000 forces full alpha, so the box is opaque whatever the
            // annotation's opacity; for example, 0x00FF0000 becomes 0xFFFF0000.
            mPaint.setColor((int) annot.getBorderColor() | 0xFF000000);
            mPaint.setStrokeWidth(DrawMath.computeThickness(mOfdViewCtrl, pageIndex, 1f));
            canvas.drawRect(rect, mPaint);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /** Adds an annotation of the handler's type from its stored content (undo, redo). */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener listener) {
        // Built first so that both the success path and the failure path report through it.
        ResultCallback<PDFPage, Annot, Void> result = addResult(listener);
        // Declared outside the try so that a failure after getPage still reports the page.
        PDFPage page = null;
        try {
            page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            // The type comes from getType(), so subclasses with another type create their own
            // kind.
            Annot annot = page.addAnnot(getType(), content.getRect());
            // An empty or missing stored ID gets a new random UUID; otherwise the stored ID is
            // reused.
            annot.setUniqueID(TextUtils.isEmpty(content.getUniqueId()) ? AppDmUtil.randomUUID(null) : content.getUniqueId());
            if (content.getIntent() != null) {
                annot.setIntent(content.getIntent());
            }
            applyContent(annot, content);
            if (content.getSubject() != null) {
                annot.setSubject(content.getSubject());
            }
            // The title is always the viewer's current author, not a stored value, and the flags
            // are set to 4 whatever the content held.
            annot.setTitle(mOfdViewCtrl.getAnnotAuthor());
            annot.setFlags(4L);
            annot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The appearance is rebuilt after every property is set and before DocumentManager is
            // told.
            annot.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, annot);
            refresh(annot);
            result.onResult(true, page, annot, null);
        } catch (OFDException e) {
            e.printStackTrace();
            result.onResult(false, page, null, null);
        }
    }

    /** Tells the listener of an add: the event holds the new annotation. */
    protected ResultCallback<PDFPage, Annot, Void> addResult(final AnnotEvent.AnnotEventListener listener) {
        return new ResultCallback<PDFPage, Annot, Void>() {
            @Override
            public void onResult(boolean success, PDFPage page, Annot annot, Void extra) {
                // A null listener turns the callback into a no-op.
                if (listener != null) {
                    AnnotEvent event = new AnnotEvent();
                    event.annot = annot;
                    listener.onAnnotEvent(event, success);
                }
            }
        };
    }

    /** Tells the listener of a modification or removal. */
    protected <T> ResultCallback<PDFPage, T, Void> changeResult(final AnnotEvent.AnnotEventListener listener) {
        return new ResultCallback<PDFPage, T, Void>() {
            @Override
            public void onResult(boolean success, PDFPage page, T annot, Void extra) {
                if (listener != null) {
                    // Modify and remove pass a null event, so the listener learns only whether the
                    // change succeeded.
                    listener.onAnnotEvent(null, success);
                }
            }
        };
    }

    /**
     * Both of these only narrow the generic changeResult to the type their caller needs.
     */
    protected ResultCallback<PDFPage, Void, Void> modifyResult(AnnotEvent.AnnotEventListener listener) {
        return changeResult(listener);
    }

    protected ResultCallback<PDFPage, Annot, Void> removeResult(AnnotEvent.AnnotEventListener listener) {
        return changeResult(listener);
    }

    /** Gives the annotation the content's colour, opacity, width, text and what fill sets. */
    private void applyContent(Annot annot, PrintDialogHost content) throws OFDException {
        // fill runs first, so a subclass's values are in place before colour, opacity and width
        // are applied.
        fill(annot, content);
        annot.setBorderColor(content.getColor());
        // Stored opacity runs from 0 to 255 while the annotation takes 0 to 1: 255 gives 1.0 and
        // 128 about 0.502.
        annot.setOpacity(content.getOpacity() / 255.0f);
        // The new BorderInfo carries only the width.
        BorderInfo borderInfo = new BorderInfo();
        borderInfo.setWidth(content.getLineWidth());
        annot.setBorderInfo(borderInfo);
        // A null text leaves the existing content as it is.
        if (content.getContents() != null) {
            annot.setContent(content.getContents());
        }
    }

    /** Sets what is particular to the handler's annotations (a line's points) from the content. */
    protected void fill(Annot annot, PrintDialogHost content) throws OFDException {
    }

    /** Gives the annotation the content's box, colour, opacity, width and text (undo, redo). */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener listener) {
        ResultCallback<PDFPage, Void, Void> result = modifyResult(listener);
        try {
            // A null box keeps the current position; the other properties are still applied.
            if (content.getRect() != null) {
                annot.move(content.getRect());
            }
            applyContent(annot, content);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            refresh(annot);
            result.onResult(true, annot.getPage(), null, null);
        } catch (OFDException e) {
            e.printStackTrace();
            result.onResult(false, null, null, null);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener listener) {
        ResultCallback<PDFPage, Annot, Void> result = removeResult(listener);
        // When this annotation is the current one, it is cleared as current before being taken off
        // its page.
        if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
            DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        }
        try {
            PDFPage page = annot.getPage();
            // refresh reads the annotation's page and box, so it runs before the removal;
            // DocumentManager is notified before the page removes the annotation.
            refresh(annot);
            DocumentManager.getInstance().onAnnotDeleted(page, annot);
            // Replies of a markup annotation are removed before the annotation itself.
            if (annot instanceof Markup) {
                ((Markup) annot).removeAllReplies();
            }
            page.removeAnnot(annot);
            result.onResult(true, page, annot, null);
        } catch (OFDException e) {
            e.printStackTrace();
            result.onResult(false, null, annot, null);
        }
    }

    @Override
    public long getSupportedProperties() {
        // 7 is 1 | 2 | 4: colour, opacity and width.
        return 7L;
    }

    /** Colour (1, 128) or opacity (2) chosen for the selected annotation. */
    @Override
    public void onValueChanged(long property, int value) {
        Annot annot = mSelectedAnnot;
        if (annot == null) {
            return;
        }
        try {
            // 128L is treated the same as 1L.
            if (property == 1L || property == 128L) {
                // Each value change is its own undo step, recorded before the new value is set.
                addUndo(annot, AnnotAction.ActionCallback.MODIFY);
                annot.setBorderColor(value);
                // Colour listeners are told of the new colour; opacity changes are not passed to
                // them.
                for (com.mivabex.uiextensions.annots.AbstractToolHandler.ColorChangeListener l : mColorChangeListeners) {
                    l.onColorChange(value);
                }
            } else if (property == 2L) {
                addUndo(annot, AnnotAction.ActionCallback.MODIFY);
                // The percent value is turned into 0 to 255 and then into 0 to 1.
                annot.setOpacity(AppDmUtil.opacity100To255(value) / 255.0f);
            } else {
                // Any other property returns without an undo step or a write.
                return;
            }
            changed(annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /** A line width (4, 5, 6) chosen for the selected annotation. */
    @Override
    public void onValueChanged(long property, float value) {
        Annot annot = mSelectedAnnot;
        // Properties 4, 5 and 6 all set the same border width.
        if (annot == null || (property != 4L && property != 5L && property != 6L)) {
            return;
        }
        try {
            addUndo(annot, AnnotAction.ActionCallback.MODIFY);
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(value);
            annot.setBorderInfo(borderInfo);
            changed(annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * The finishing sequence shared by every property change: modified date, appearance,
     * DocumentManager, redraw.
     */
    private void changed(Annot annot) throws OFDException {
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.resetAppearanceStream();
        DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
        refresh(annot);
    }
}
