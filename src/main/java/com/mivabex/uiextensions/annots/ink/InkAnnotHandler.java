/*
 * Handles ink annotations through the AnnotHandler calls: selection, deselection, add, modify,
 * remove, touch, tap and drawing. Selecting takes a MODIFY snapshot into mModifyAction. Dragging
 * (onTouchEvent, then moveAnnot) and property-bar edits (modifyProperty) change the annotation at
 * once and set mModified. Deselecting records the snapshot as one undo step only when mModified is
 * set. Touch points and frames are in page-view pixels from getViewRect, popups are placed with
 * display-view boxes, and stroke lists become a path through toPath before they are stored.
 */
package com.mivabex.uiextensions.annots.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

import annot.info.AnnotAction;
import app.ink.annot.handler.AddLineCallback;
import app.ink.annot.handler.DeselectCallback;
import app.ink.annot.handler.FlagUndoRedoManager;
import app.ink.annot.handler.InkDeleteCallback;
import app.ink.annot.handler.InkPointsProvider;
import app.ink.annot.handler.InkResultForwarder;
import app.ink.annot.handler.InkToolHandler;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.ofd.ui.annots.ink.InkMenuClickListener;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;
import app.ui.fragment.annot.info.AbstractModule;

/**
 * Edits ink annotations: adds one from drawn strokes, selects one with a dashed frame and the
 * annotation menu (comment, reply, style, delete), moves it by dragging, changes its colour,
 * opacity and line width from the property bar, and removes it. Changes made while it is selected
 * are recorded for undo when it is let go.
 */
public class InkAnnotHandler implements AnnotHandler {
    private static final String TAG = "InkAnnotHandler";
    /** Menu items: delete, comment, reply, style. */
    public static final int MENU_DELETE = 2;
    public static final int MENU_COMMENT = 3;
    public static final int MENU_REPLY = 4;
    public static final int MENU_STYLE = 6;

    /**
     * The constructor supplies the context, parent, view control, tool handler and callback, and
     * this class never replaces them; the view control does every coordinate conversion and
     * refresh.
     */
    public Context mContext;
    public ViewGroup mParent;
    public OFDViewCtrl mOfdViewCtrl;
    /**
     * The tool handler only supplies the property set given to the property bar's reset; when it
     * is null, 7 is used instead.
     */
    public InkToolHandler mToolHandler;
    public AddLineCallback mUtil;
    /**
     * Receives the undo records; when it is null, neither modifications nor deletions are
     * recorded.
     */
    public AbstractModule mBaseModule;
    public AnnotMenu mAnnotMenu;
    public PropertyBar mPropertyBar;
    /**
     * Added, with a value from AppAnnotUtil, to every side of the annotation's view box, so the
     * frame, the touch hit test, the refresh area and the popup anchor all sit this far outside
     * the annotation.
     */
    public float mCtlPtRadius = 5f;
    public boolean mProportionalScaleOnly;
    public boolean mShowMenuStyle = true;

    /** The selected ink annotation, null when none is. */
    public Annot mSelectedAnnot;
    /** Its content when it was selected, for undo of the changes made while it is selected. */
    public AnnotAction mModifyAction;
    /**
     * Set by moveAnnot and modifyProperty; cleared on selection, by resetStatus and when
     * deleteAnnot removes the current annotation. onAnnotDeselected records mModifyAction only
     * while it is true.
     */
    public boolean mModified;
    /**
     * True from an ACTION_DOWN inside the frame until ACTION_UP or ACTION_CANCEL; while it is
     * true, onDraw shifts the frame by the drag and onDrawForControls leaves the popups alone.
     */
    public boolean mTouchCaptured;
    /**
     * Start and current drag points in page-view pixels of the annotation's page; both are zeroed
     * when the drag ends.
     */
    public final PointF mDownPt = new PointF();
    public final PointF mLastPt = new PointF();

    /**
     * Stroke-only, anti-aliased paint for the selection frame, set up once in the constructor.
     */
    public final Paint mFramePaint = new Paint();
    /**
     * modifyProperty notifies these after each matching change; the setters ignore null and
     * listeners already present, and nothing here removes one.
     */
    public final ArrayList<AbstractToolHandler.ColorChangeListener> mColorChangeListeners = new ArrayList<>();
    public final ArrayList<AbstractToolHandler.OpacityChangeListener> mOpacityChangeListeners = new ArrayList<>();
    public final ArrayList<AbstractToolHandler.ThicknessChangeListener> mThicknessChangeListeners = new ArrayList<>();

    public InkAnnotHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, InkToolHandler toolHandler, AddLineCallback util) {
        this.mContext = context;
        this.mParent = parent;
        this.mOfdViewCtrl = ofdViewCtrl;
        this.mToolHandler = toolHandler;
        this.mUtil = util;
        // STROKE makes drawRect outline the box rather than cover the annotation.
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setAntiAlias(true);
        mFramePaint.setColor(Color.argb(0xFF, 0x17, 0x9C, 0xD8));
        // The path effect and the stroke width both come from AppAnnotUtil; the width overload
        // receives the context.
        mFramePaint.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        mFramePaint.setStrokeWidth(AppAnnotUtil.i1llllllllllllliJllllllJ(context));
    }

    // ----- accessors of the callbacks in app.ink.annot.handler and app.ofd.ui.annots.ink

    public static OFDViewCtrl i1illllll1Jlllllllll1lllllll(InkAnnotHandler handler) {
        // Each static accessor in this group returns one field of the given handler unchanged, so
        // a caller holding only the handler can reach its view, context, parent or selection.
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl Jll1llllll1lJlllllli1(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl JJlllllliiJillllllJi1i(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl J11illlllllllllllJiJi1l(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl Jliillllll1llllllliJ1i(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl JllllllJi1llllll11J1l(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    /** The page-view rectangle of an annotation, grown by its frame, or null. */
    public static RectF i1llllllllllllliJllllllJ(InkAnnotHandler handler, OFDViewCtrl viewCtrl, Annot annot) {
        // Same result as the instance method getViewRect, including null when the page cannot be
        // read.
        return handler.getViewRect(viewCtrl, annot);
    }

    public static RectF i1illllll1Jlllllllll1lllllll(InkAnnotHandler handler, OFDViewCtrl viewCtrl, Annot annot) {
        return handler.getViewRect(viewCtrl, annot);
    }

    public static Annot getAnnot(InkAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    public static Annot getInkAnnot(InkAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    public static Annot getSelectedAnnot(InkAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    public static Annot getRemovedAnnot(InkAnnotHandler handler) {
        // Despite the name, this returns the current selection, which is null once resetStatus has
        // run.
        return handler.mSelectedAnnot;
    }

    /** The view whose selection is cleared before the comments or a reply open. */
    public static OFDViewCtrl getCurrentInkAnnot(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getNewInkAnnot(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static Context getPage(InkAnnotHandler handler) {
        return handler.mContext;
    }

    public static Context getReplyPage(InkAnnotHandler handler) {
        return handler.mContext;
    }

    public static OFDViewCtrl getDocument(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getReplyDocument(InkAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static ViewGroup getAnnotRef(InkAnnotHandler handler) {
        return handler.mParent;
    }

    public static ViewGroup getReplyAnnotRef(InkAnnotHandler handler) {
        return handler.mParent;
    }

    public static Annot getCallback(InkAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    public static Annot getReplyCallback(InkAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    // ----- set up by the module

    public void setBaseModule(AbstractModule module) {
        // Setting the module enables undo recording in onAnnotDeselected and deleteAnnot.
        mBaseModule = module;
    }

    public AbstractModule getBaseModule() {
        return mBaseModule;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        mAnnotMenu = annotMenu;
    }

    public AnnotMenu getAnnotMenu() {
        return mAnnotMenu;
    }

    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
    }

    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added a second time.
        if (listener != null && !mColorChangeListeners.contains(listener)) mColorChangeListeners.add(listener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        if (listener != null && !mOpacityChangeListeners.contains(listener)) mOpacityChangeListeners.add(listener);
    }

    public void setThicknessChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
        if (listener != null && !mThicknessChangeListeners.contains(listener)) mThicknessChangeListeners.add(listener);
    }

    /** Size (pixels) of the frame kept round the selected annotation. */
    public void setCtlPtRadius(float radius) {
        mCtlPtRadius = radius;
    }

    public void setProportionalScaleOnly(boolean proportionalScaleOnly) {
        mProportionalScaleOnly = proportionalScaleOnly;
    }

    /** Whether the menu of a selected annotation offers the style item. */
    public void setShowMenuStyle(boolean showMenuStyle) {
        mShowMenuStyle = showMenuStyle;
    }

    // ----- AnnotHandler

    @Override
    public int getType() {
        return Annot.e_annotInk;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        // An OFDException while reading the type counts as not handled, so the annotation is
        // passed over rather than the error thrown.
        try {
            return annot != null && annot.getType() == Annot.e_annotInk;
        } catch (OFDException e) {
            return false;
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            // Gives the box in page coordinates, unlike getViewRect; a failed read gives null,
            // which callers must allow for.
            return annot.getRect();
        } catch (OFDException e) {
            return null;
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        // The snapshot is taken here, before any drag or property change, and mModified starts
        // false, so selecting and then deselecting without changes records nothing.
        mSelectedAnnot = annot;
        mModified = false;
        mModifyAction = new AnnotAction(mContext, mOfdViewCtrl, annot, AnnotAction.ActionCallback.MODIFY);
        mModifyAction.prepare();
        // The menu is shown whatever reRender is; only the redraw of the annotation's area depends
        // on it.
        showMenu();
        if (reRender) {
            refreshAnnot(annot);
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        // Popups close first so none stays anchored to an annotation that is no longer selected.
        dismissPopupMenu();
        if (mPropertyBar != null && mPropertyBar.isShowing()) {
            mPropertyBar.dismiss();
        }
        // Undo is recorded only when something changed, a module is set and the annotation is
        // still alive; an annotation deleted in the meantime is skipped.
        if (mModified && mModifyAction != null && mBaseModule != null && annot != null && annot.isAlive()) {
            mBaseModule.addUndoAnnotate(mModifyAction);
            UIExtensionsManager manager = extensionsManager();
            // The module is also registered with the extensions manager only when both have the
            // expected types; otherwise only the module keeps the record.
            if (manager != null && mBaseModule instanceof annot.info.AbstractAnnotModule) {
                manager.addUndoModule((annot.info.AbstractAnnotModule) mBaseModule, true);
            }
        }
        // The selection is cleared before the refresh, so an onDraw that follows finds no
        // selection and draws no frame.
        resetStatus();
        if (reRender && annot != null && annot.isAlive()) {
            refreshAnnot(annot);
        }
    }

    /** Adds an ink annotation with the content's strokes (page coordinates), colour, opacity and width. */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        try {
            // Stroke points are in page coordinates; a null list from inkLinesOf gives an empty
            // path and, if no box is given, a small box round the origin.
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            ArrayList<ArrayList<PointF>> lines = inkLinesOf(content);
            // Stroke providers give getThickness and other content gives getLineWidth; that width
            // sizes the fallback box and becomes the border width.
            float width = content instanceof InkPointsProvider ? ((InkPointsProvider) content).getThickness() : content.getLineWidth();
            RectF rect = content.getRect();
            // A missing or empty box is computed from the strokes: points (10,20) and (30,50) with
            // width 4 give left 7, bottom 17, right 33, top 53.
            if (rect == null || rect.isEmpty()) {
                rect = boundsOf(lines, width);
            }
            Ink ink = (Ink) page.addAnnot(Annot.e_annotInk, rect);
            ink.setTitle(mOfdViewCtrl.getAnnotAuthor());
            // The node name is attached only when the view has a non-empty one; otherwise only the
            // title is set.
            if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                ink.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
            }
            // A stroke provider's own id replaces the content's unique id; if the chosen id is
            // null or empty, a random UUID is used.
            String id = content.getUniqueId();
            if (content instanceof InkPointsProvider) {
                id = ((InkPointsProvider) content).getId();
            }
            ink.setUniqueID(TextUtils.isEmpty(id) ? AppDmUtil.randomUUID(null) : id);
            ink.setBorderColor(content.getColor());
            // Content opacity runs from 0 to 255 and the annotation's from 0 to 1, so 255 gives
            // 1.0 and 128 about 0.502.
            ink.setOpacity(content.getOpacity() / 255f);
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(width);
            ink.setBorderInfo(borderInfo);
            if (content.getContents() != null) {
                ink.setContent(content.getContents());
            }
            // The strokes are written before resetAppearanceStream, so the rebuilt appearance
            // shows them with the new colour, opacity and width.
            ink.setInkList(toPath(lines));
            ink.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            ink.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            ink.resetAppearanceStream();
            DocumentManager.getInstance().i1llllllllllllliJllllllJ(page, ink);
            // The new annotation and the listener are passed to FlagUndoRedoManager to report
            // success; on an OFDException the listener gets a null annotation and false instead.
            new FlagUndoRedoManager(this, pageIndex, result).onResult(true, page, ink, null);
        } catch (OFDException e) {
            LogUtil.e(TAG, "addAnnot: " + e.getMessage());
            if (result != null) {
                result.onAnnotEvent(null, false);
            }
        }
    }

    /** Gives the annotation the content's colour, opacity, width, box and strokes. */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        try {
            // The old view box is read before any change, so refreshArea can repaint the union of
            // where the annotation was and where it ends up.
            int pageIndex = annot.getPage().getIndex();
            RectF oldRect = getViewRect(mOfdViewCtrl, annot);
            annot.setBorderColor(content.getColor());
            annot.setOpacity(content.getOpacity() / 255f);
            BorderInfo borderInfo = new BorderInfo();
            // The border info is replaced by a new one that carries only the width.
            borderInfo.setWidth(content.getLineWidth());
            annot.setBorderInfo(borderInfo);
            ArrayList<ArrayList<PointF>> lines = inkLinesOf(content);
            // Strokes are replaced only for a non-empty list on an Ink, and the box only when the
            // content supplies one; otherwise the existing strokes and position stay.
            if (lines != null && !lines.isEmpty() && annot instanceof Ink) {
                ((Ink) annot).setInkList(toPath(lines));
            }
            if (content.getRect() != null) {
                annot.move(content.getRect());
            }
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
            refreshArea(pageIndex, oldRect, annot);
            // Success goes through DeselectCallback with the modified annotation; a failure
            // reaches the listener directly as null and false.
            new DeselectCallback(this, result).onResult(true, annot.getPage(), annot, null);
        } catch (OFDException e) {
            LogUtil.e(TAG, "modifyAnnot: " + e.getMessage());
            if (result != null) {
                result.onAnnotEvent(null, false);
            }
        }
    }

    /** Removes the annotation without recording it (undo and redo call this). */
    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        deleteAnnot(annot, result, false);
    }

    /** Removes the annotation and records the removal for undo (the menu's delete). */
    public void remove(Annot annot, AnnotEvent.AnnotEventListener result) {
        deleteAnnot(annot, result, true);
    }

    /**
     * Shared body of removeAnnot and remove; addUndo decides whether a DELETE action is recorded.
     */
    public void deleteAnnot(Annot annot, AnnotEvent.AnnotEventListener result, boolean addUndo) {
        try {
            PDFPage page = annot.getPage();
            // An annotation without a page cannot be removed, so the listener is told of failure
            // and nothing else happens.
            if (page == null) {
                if (result != null) result.onAnnotEvent(null, false);
                return;
            }
            int pageIndex = page.getIndex();
            // The DELETE action is prepared before removal so it still captures the annotation's
            // content.
            if (addUndo && mBaseModule != null) {
                AnnotAction action = new AnnotAction(mContext, mOfdViewCtrl, annot, AnnotAction.ActionCallback.DELETE);
                action.prepare();
                mBaseModule.addUndoAnnotate(action);
                UIExtensionsManager manager = extensionsManager();
                if (manager != null && mBaseModule instanceof annot.info.AbstractAnnotModule) {
                    manager.addUndoModule((annot.info.AbstractAnnotModule) mBaseModule, true);
                }
            }
            // The view box is read while the annotation is still on its page, for the repaint
            // after removal.
            RectF viewRect = getViewRect(mOfdViewCtrl, annot);
            // mModified is cleared before the current annotation is cleared, so onAnnotDeselected,
            // if it runs for this annotation, records no MODIFY step for one being deleted.
            if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                mModified = false;
                DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
            }
            DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll(page, annot);
            // Replies are removed before the annotation itself.
            if (annot instanceof Ink) {
                ((Ink) annot).removeAllReplies();
            }
            // The boolean from removeAnnot, not the lack of an exception, is the success passed to
            // InkResultForwarder.
            boolean removed = page.removeAnnot(annot);
            // Only a visible page is repainted, and only over the old frame-sized box.
            if (mOfdViewCtrl.isPageVisible(pageIndex) && viewRect != null) {
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(viewRect));
            }
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            new InkResultForwarder(this, result).onResult(removed, page, null, null);
        } catch (OFDException e) {
            LogUtil.e(TAG, "deleteAnnot: " + e.getMessage());
            if (result != null) result.onAnnotEvent(null, false);
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Only a live selected annotation on this page takes part; any other touch returns false
        // and is left to other handlers.
        Annot annot = mSelectedAnnot;
        if (annot == null || !annot.isAlive()) {
            return false;
        }
        try {
            int annotPage = annot.getPage().getIndex();
            if (annotPage != pageIndex) {
                return false;
            }
            // The touch is converted to page-view pixels of this page, the same space as
            // getViewRect and the stored drag points.
            PointF pt = AppAnnotUtil.i1llllllllllllliJllllllJ(mOfdViewCtrl, pageIndex, motionEvent);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    RectF viewRect = getViewRect(mOfdViewCtrl, annot);
                    // A press counts only inside the frame-grown box; the menu is hidden for the
                    // drag and shown again on release.
                    if (viewRect != null && viewRect.contains(pt.x, pt.y)) {
                        mTouchCaptured = true;
                        mDownPt.set(pt);
                        mLastPt.set(pt);
                        dismissPopupMenu();
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!mTouchCaptured) return false;
                    // Nothing in the document changes while moving: only mLastPt is updated and
                    // the view invalidated, so onDraw draws the frame at the offset.
                    mLastPt.set(pt);
                    mOfdViewCtrl.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                // Cancel is handled like release, so a cancelled drag still moves the annotation
                // to the last point.
                case MotionEvent.ACTION_CANCEL:
                    if (!mTouchCaptured) return false;
                    mTouchCaptured = false;
                    mLastPt.set(pt);
                    // The move is applied once, on release, and only if the point changed: a press
                    // at (100,200) and release at (130,180) move it by dx 30 and dy -20 page-view
                    // pixels.
                    if (mLastPt.x != mDownPt.x || mLastPt.y != mDownPt.y) {
                        moveAnnot(annot, pageIndex, mLastPt.x - mDownPt.x, mLastPt.y - mDownPt.y);
                    }
                    mDownPt.set(0, 0);
                    mLastPt.set(0, 0);
                    showMenu();
                    return true;
                default:
                    // Other actions, such as extra pointers, are consumed only while a drag is
                    // captured.
                    return mTouchCaptured;
            }
        } catch (OFDException e) {
            return false;
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /** A tap outside the selected annotation lets it go; a tap on it shows its menu again. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        Annot annot = mSelectedAnnot;
        if (annot == null) {
            return false;
        }
        PointF pt = AppAnnotUtil.i1llllllllllllliJllllllJ(mOfdViewCtrl, pageIndex, motionEvent);
        RectF viewRect = getViewRect(mOfdViewCtrl, annot);
        try {
            // The menu reappears only for a tap inside the box of a live annotation on this page;
            // a tap elsewhere, on another page, or an OFDException clears the current annotation.
            if (viewRect != null && annot.isAlive() && annot.getPage().getIndex() == pageIndex && viewRect.contains(pt.x, pt.y)) {
                showMenu();
                return true;
            }
        } catch (OFDException e) {
            // falls through to let it go
        }
        DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        // True either way, so the tap is consumed even when it only clears the selection.
        return true;
    }

    /** The dashed frame round the selected annotation, moved with the drag in progress. */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = mSelectedAnnot;
        if (annot == null || !annot.isAlive()) {
            return;
        }
        try {
            if (annot.getPage().getIndex() != pageIndex) {
                return;
            }
        } catch (OFDException e) {
            return;
        }
        // The box comes from the annotation's stored position, which stays put during a drag; the
        // offset below adds the pending movement.
        RectF viewRect = getViewRect(mOfdViewCtrl, annot);
        if (viewRect == null) {
            return;
        }
        if (mTouchCaptured) {
            viewRect.offset(mLastPt.x - mDownPt.x, mLastPt.y - mDownPt.y);
        }
        canvas.drawRect(viewRect, mFramePaint);
    }

    /** Keeps the menu and the property bar beside the selected annotation as the pages move. */
    public void onDrawForControls(Canvas canvas) {
        Annot annot = mSelectedAnnot;
        // Nothing is updated during a drag, since onTouchEvent dismissed the menu at the press.
        if (annot == null || !annot.isAlive() || mTouchCaptured) {
            return;
        }
        RectF displayRect = getDisplayRect(annot);
        if (displayRect == null) {
            return;
        }
        if (mAnnotMenu != null && mAnnotMenu.isShowing()) {
            // update moves a popup that is already showing; a hidden one is not opened here.
            mAnnotMenu.update(displayRect);
        }
        if (mPropertyBar != null && mPropertyBar.isShowing()) {
            mPropertyBar.update(displayRect);
        }
    }

    // ----- menu and property bar

    public void showMenu() {
        Annot annot = mSelectedAnnot;
        if (mAnnotMenu == null || annot == null) {
            return;
        }
        // Items go in the order comment, reply, style, delete; style is left out when
        // mShowMenuStyle is false.
        ArrayList<Integer> items = new ArrayList<>();
        items.add(MENU_COMMENT);
        items.add(MENU_REPLY);
        if (mShowMenuStyle) {
            items.add(MENU_STYLE);
        }
        items.add(MENU_DELETE);
        mAnnotMenu.setMenuItems(items);
        // A new listener bound to this handler is attached each time the menu is shown.
        mAnnotMenu.setListener(new InkMenuClickListener(this));
        RectF displayRect = getDisplayRect(annot);
        // Without a display box, for example when the page cannot be read, the items are set but
        // the menu is not shown.
        if (displayRect != null) {
            mAnnotMenu.show(displayRect);
        }
    }

    public void dismissPopupMenu() {
        if (mAnnotMenu != null && mAnnotMenu.isShowing()) {
            mAnnotMenu.dismiss();
        }
    }

    /** Shows the property bar with the selected annotation's colour, opacity and width. */
    public void showPropertyBar(long properties) {
        Annot annot = mSelectedAnnot;
        if (mPropertyBar == null || annot == null) {
            return;
        }
        try {
            // The bar is reset with the tool handler's supported properties, or 7 when there is no
            // tool handler, before the current values are filled in.
            mPropertyBar.reset(mToolHandler != null ? mToolHandler.getSupportedProperties() : 7L);
            mPropertyBar.setColors(PropertyBar.PB_COLORS_PENCIL);
            // Keys 1, 2 and 4 carry colour, opacity and width, the same keys the listener below
            // handles; opacity is shown as a percent, so 0.5 becomes 50.
            mPropertyBar.setProperty(1L, (int) annot.getBorderColor());
            mPropertyBar.setProperty(2L, Math.round(annot.getOpacity() * 100f));
            // A missing border info shows a width of 0.
            mPropertyBar.setProperty(4L, annot.getBorderInfo() == null ? 0f : annot.getBorderInfo().getWidth());
            mPropertyBar.setPropertyChangeListener(new PropertyBar.PropertyChangeListener() {
                @Override
                public void onValueChanged(long property, int value) {
                    // Keys 1 and 128 both change the colour; -1 for opacity and width leaves those
                    // as they are.
                    if (property == 1L || property == 128L) {
                        modifyProperty(value, -1, -1f);
                    } else if (property == 2L) {
                        modifyProperty(null, value, -1f);
                    }
                }

                @Override
                public void onValueChanged(long property, float value) {
                    // Width arrives as a float and only key 4 is handled; string changes are
                    // ignored.
                    if (property == 4L) {
                        modifyProperty(null, -1, value);
                    }
                }

                @Override
                public void onValueChanged(long property, String value) {
                }
            });
            RectF displayRect = getDisplayRect(annot);
            // An empty box is passed when no display box can be computed, so the bar still opens.
            mPropertyBar.show(displayRect == null ? new RectF() : displayRect, false);
        } catch (OFDException e) {
            LogUtil.e(TAG, "showPropertyBar: " + e.getMessage());
        }
    }

    /** Changes the selected annotation's colour, opacity (percent) or width; -1 / null keeps one. */
    public void modifyProperty(Integer color, int opacity, float width) {
        Annot annot = mSelectedAnnot;
        if (annot == null || !annot.isAlive()) {
            return;
        }
        try {
            // Listeners are notified from a copy of the list, so a listener that registers another
            // during the call does not disturb the loop.
            if (color != null) {
                annot.setBorderColor(color);
                for (AbstractToolHandler.ColorChangeListener l : new ArrayList<>(mColorChangeListeners)) l.onColorChange(color);
            }
            // Opacity 0 is applied; only a negative value means unchanged. For example 75 gives
            // 0.75.
            if (opacity >= 0) {
                annot.setOpacity(opacity / 100f);
                for (AbstractToolHandler.OpacityChangeListener l : new ArrayList<>(mOpacityChangeListeners)) l.onOpacityChange(opacity);
            }
            // A width of 0 is applied too; the whole border info is replaced by one that holds
            // only the width.
            if (width >= 0) {
                BorderInfo borderInfo = new BorderInfo();
                borderInfo.setWidth(width);
                annot.setBorderInfo(borderInfo);
                for (AbstractToolHandler.ThicknessChangeListener l : new ArrayList<>(mThicknessChangeListeners)) l.onThicknessChange(width);
            }
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            // mModified makes onAnnotDeselected record the selection snapshot as an undo step.
            mModified = true;
            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
            refreshAnnot(annot);
        } catch (OFDException e) {
            LogUtil.e(TAG, "modifyProperty: " + e.getMessage());
        }
    }

    /** Forgets the selection and the drag in progress. */
    public void resetStatus() {
        // Called on deselection; it does not close popups, which onAnnotDeselected does first.
        mSelectedAnnot = null;
        mModifyAction = null;
        mModified = false;
        mTouchCaptured = false;
        mDownPt.set(0, 0);
        mLastPt.set(0, 0);
    }

    // ----- helpers

    /** Moves the annotation (and its strokes) by a distance in page-view pixels. */
    public void moveAnnot(Annot annot, int pageIndex, float dx, float dy) throws OFDException {
        // The old box is kept so the refresh covers both the old and the new place.
        RectF oldViewRect = getViewRect(mOfdViewCtrl, annot);
        PointF origin = new PointF(0, 0);
        PointF moved = new PointF(dx, dy);
        // Both points are converted and subtracted, so any translation in the conversion cancels
        // and only its scale and direction remain; if the conversion halved distances and flipped
        // y, a view move of (30,-20) would become (15,10).
        mOfdViewCtrl.convertPageViewPtToPdfPt(origin, origin, pageIndex);
        mOfdViewCtrl.convertPageViewPtToPdfPt(moved, moved, pageIndex);
        float pdfDx = moved.x - origin.x;
        float pdfDy = moved.y - origin.y;
        RectF rect = annot.getRect();
        // The box and every stroke point shift by the same page-space amount, so the strokes stay
        // inside the box.
        rect.offset(pdfDx, pdfDy);
        if (annot instanceof Ink) {
            // The strokes are read back as point lists, shifted, and written again as a new path
            // through toPath.
            ArrayList<ArrayList<PointF>> lines = AnnotAction.toPointLists(((Ink) annot).getInkList());
            for (ArrayList<PointF> line : lines) {
                for (PointF p : line) {
                    p.offset(pdfDx, pdfDy);
                }
            }
            ((Ink) annot).setInkList(toPath(lines));
        }
        annot.move(rect);
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.resetAppearanceStream();
        // Marks the selection modified, so the move becomes part of the undo step recorded at
        // deselection.
        mModified = true;
        DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
        refreshArea(pageIndex, oldViewRect, annot);
    }

    private UIExtensionsManager extensionsManager() {
        // Null when the view control's manager is not this package's UIExtensionsManager; callers
        // then skip registering the undo module.
        OFDViewCtrl.UIExtensionsManager manager = mOfdViewCtrl.getUIExtensionsManager();
        return manager instanceof UIExtensionsManager ? (UIExtensionsManager) manager : null;
    }

    /** The annotation's box on its page view, grown by the frame, or null. */
    public RectF getViewRect(OFDViewCtrl viewCtrl, Annot annot) {
        try {
            PDFPage page = annot.getPage();
            if (page == null) {
                return null;
            }
            RectF rect = annot.getRect();
            // The page box is converted in place to page-view pixels; sort then orders left before
            // right and top above bottom, whatever order the conversion gives.
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, page.getIndex());
            rect.sort();
            // A negative inset grows the box on every side by mCtlPtRadius plus the AppAnnotUtil
            // value; with the default radius of 5, each side moves out by 5 plus that value.
            float inset = mCtlPtRadius + AppAnnotUtil.i1illllll1Jlllllllll1lllllll();
            rect.inset(-inset, -inset);
            return rect;
        } catch (OFDException e) {
            return null;
        }
    }

    private RectF getDisplayRect(Annot annot) {
        RectF viewRect = getViewRect(mOfdViewCtrl, annot);
        if (viewRect == null) {
            return null;
        }
        try {
            // Page-view coordinates become display-view ones, the space in which the menu and the
            // property bar are placed.
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(viewRect, viewRect, annot.getPage().getIndex());
        } catch (OFDException e) {
            return null;
        }
        return viewRect;
    }

    private void refreshAnnot(Annot annot) {
        try {
            PDFPage page = annot.getPage();
            if (page != null) {
                // A null old box means only the annotation's current area is repainted.
                refreshArea(page.getIndex(), null, annot);
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "refresh: " + e.getMessage());
        }
    }

    private void refreshArea(int pageIndex, RectF oldViewRect, Annot annot) {
        // Pages that are not visible are not refreshed.
        if (!mOfdViewCtrl.isPageVisible(pageIndex)) {
            return;
        }
        // The new box is joined with the old one; if the new one cannot be read, the old one alone
        // is used, and if both are missing an empty Rect is refreshed.
        RectF rect = getViewRect(mOfdViewCtrl, annot);
        if (rect == null) {
            rect = oldViewRect;
        } else if (oldViewRect != null) {
            rect.union(oldViewRect);
        }
        Rect refreshRect = new Rect();
        if (rect != null) {
            // roundOut widens to whole pixels, so no edge of the frame is left unrepainted.
            rect.roundOut(refreshRect);
        }
        mOfdViewCtrl.refresh(pageIndex, refreshRect);
    }

    private static ArrayList<ArrayList<PointF>> inkLinesOf(PrintDialogHost content) {
        // Only stroke providers and AnnotAction carry strokes; any other content gives null, which
        // toPath and boundsOf accept.
        if (content instanceof InkPointsProvider) {
            return ((InkPointsProvider) content).getInkPointLists();
        }
        if (content instanceof AnnotAction) {
            return ((AnnotAction) content).getInkLists();
        }
        return null;
    }

    /** The box (page coordinates, y upwards) of the strokes, grown by half the line width. */
    private static RectF boundsOf(ArrayList<ArrayList<PointF>> lines, float width) {
        RectF bounds = null;
        if (lines != null) {
            for (ArrayList<PointF> line : lines) {
                for (PointF p : line) {
                    // The first point starts the box and each later point widens it.
                    if (bounds == null) {
                        bounds = new RectF(p.x, p.y, p.x, p.y);
                    } else {
                        bounds.union(p.x, p.y);
                    }
                }
            }
        }
        // With no points the box stays at the origin before it is grown.
        if (bounds == null) {
            bounds = new RectF();
        }
        // Grown by half the width plus one unit on each side, so the stroke's thickness fits
        // inside.
        bounds.inset(-width / 2f - 1f, -width / 2f - 1f);
        // Top and bottom are swapped to give a y-up box whose top is larger than its bottom, as
        // addAnnot passes it to the page in page coordinates.
        return new RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
    }

    private static PDFPath toPath(ArrayList<ArrayList<PointF>> lines) throws OFDException {
        PDFPath path = PDFPath.create();
        // A null list gives an empty path.
        if (lines == null) {
            return path;
        }
        for (ArrayList<PointF> line : lines) {
            for (int i = 0; i < line.size(); i++) {
                // Each stroke starts with moveTo, so separate strokes are not joined; an empty
                // stroke adds nothing.
                if (i == 0) {
                    path.moveTo(line.get(i));
                    // A one-point stroke gets a second point 0.1 further in x and y, so a tap
                    // still gives a segment rather than a lone move.
                    if (line.size() == 1) {
                        path.lineTo(new PointF(line.get(i).x + 0.1f, line.get(i).y + 0.1f));
                    }
                } else {
                    path.lineTo(line.get(i));
                }
            }
        }
        return path;
    }
}
