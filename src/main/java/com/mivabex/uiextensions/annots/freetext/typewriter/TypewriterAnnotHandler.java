/*
 * Handles typewriter free-text annotations on a document view: selecting, dragging, retyping and
 * restyling them, plus re-adding or restoring them from kept content. The host drives it through
 * the AnnotHandler methods. onAnnotSelected stores the annotation in mAnnot, fills a fresh
 * EditText with its text and shows the menu. Touches then drag it, and onDraw paints a dashed
 * frame with corner circles. A tap elsewhere clears the document's current annotation. editContent
 * builds a TextLayoutHelper so typed text is laid out live until editEnd saves it. Property-bar
 * values go to mAnnot through applyToSelection and are then passed on to registered listeners.
 */
package com.mivabex.uiextensions.annots.freetext.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

import annot.freetext.callout.KeyboardHeightProvider;
import annot.freetext.callout.TextLayoutHelper;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;
import app.typewriter.AddAnnotCallback;
import app.typewriter.AnnotMenuCallback;
import app.typewriter.EditEndListener;
import app.typewriter.KeyboardCallback;

/**
 * Edits typewriter (free text) annotations: a tap selects one and shows its menu (copy, delete,
 * edit, properties), a drag moves it, "edit" types into it again, and the property bar changes its
 * colour, opacity and font size.
 */
public class TypewriterAnnotHandler implements AnnotHandler, PropertyBar.PropertyChangeListener {
    /**
     * Used as the log tag and returned by both static getters.
     */
    public static String TAG = "TypewriterAnnotHandler";

    public Context mContext;
    public OFDViewCtrl mOfdViewCtrl;
    public ViewGroup mParent;
    /**
     * Supplies the default font name and size, the extra font files and the text-changed callback.
     */
    public TypewriterModule mModule;
    public TypewriterModule mBaseModule;
    /**
     * Given once in the constructor and reported through getType.
     */
    public int mType;

    /**
     * Both stay null until their setters run, and every use in this class checks for null first.
     */
    public AnnotMenu mAnnotMenu;
    public PropertyBar mPropertyBar;
    /**
     * Made anew on each selection as a 1x1 view holding the content. editEnd hides the keyboard
     * for it and removes it from mParent.
     */
    public EditText mEditView;
    /**
     * While true, onTouchEvent passes every touch on and onDraw lays out the typed text. Only
     * editEnd clears it here.
     */
    public boolean mEditState;
    /**
     * Built by editContent and null until then; the overflow checks and box fitting below fall
     * back to defaults while it is null.
     */
    public TextLayoutHelper mTextUtil;
    /**
     * Box size in page-view pixels. Set on selection from the annotation's rect, then from the
     * laid-out text by checkAutoWrap; maxHeightChanged also sets the height.
     */
    public float mBBoxWidth;
    public float mBBoxHeight;
    /**
     * Pixels by which the text runs past the page bottom, as last found by checkTextOverPage; 0
     * when it fits.
     */
    public float overFlowValue;
    public float overFlowValueEdit;
    /** The view's bottom offset saved while the keyboard is closed; -1 when none is saved. */
    public int iJlJi1llllllJli_2 = -1;
    /** Radius of the control points, in pixels. */
    public int mCtlPtRadius = 5;
    /** How far outside a control point a touch still takes it, in pixels. */
    public int mCtlPtTouchExt = 20;
    public float mOffset;
    /** Room kept around the box when its area is redrawn, in pixels. */
    public float mBBoxSpace = 5f;
    public boolean mEditingProperty;
    public boolean isCallout;
    public RectF annotRect = new RectF();
    /**
     * Drag state in page-view coordinates. The press point and the latest move point give the
     * offset that onDraw shows and that the drop applies.
     */
    public PointF mDownPoint = new PointF();
    public PointF mLastPoint = new PointF();
    public PointF mEditPoint = new PointF();
    /**
     * Set on ACTION_DOWN inside the box and cleared on UP or CANCEL.
     */
    public boolean mTouchCaptured;
    public boolean mSupportScale = true;
    /**
     * Dashed outline used for both the frame and the control circles.
     */
    public Paint mPaintOut = new Paint();

    private Annot mAnnot;
    /**
     * Each list hears every matching property-bar change after it is applied. Listeners are only
     * added, and one added twice is told twice.
     */
    private final ArrayList<AbstractToolHandler.ColorChangeListener> mColorChangeListeners = new ArrayList<>();
    private final ArrayList<AbstractToolHandler.OpacityChangeListener> mOpacityChangeListeners = new ArrayList<>();
    private final ArrayList<AbstractToolHandler.FontSizeChangeListener> mFontSizeChangeListeners = new ArrayList<>();
    private final ArrayList<AbstractToolHandler.FontNameChangeListener> mFontNameChangeListeners = new ArrayList<>();

    /**
     * Only stores its arguments and sets up the frame paint; the menu, property bar and base
     * module come later through setters.
     */
    public TypewriterAnnotHandler(Context context, OFDViewCtrl ofdViewCtrl, TypewriterModule module, ViewGroup parent, int type) {
        mContext = context;
        mOfdViewCtrl = ofdViewCtrl;
        mModule = module;
        mParent = parent;
        mType = type;
        mPaintOut.setStyle(Paint.Style.STROKE);
        mPaintOut.setStrokeWidth(2f);
        mPaintOut.setColor(0xFF179CD8);
        // 6 px dashes with 4 px gaps, starting at phase 0.
        mPaintOut.setPathEffect(new DashPathEffect(new float[]{6f, 4f}, 0));
    }

    // accessors used by the helper classes of this handler
    public static String i1llllllllllllliJllllllJ() {
        return TAG;
    }

    public static String getTag() {
        return TAG;
    }

    public static Annot getAnnot(TypewriterAnnotHandler handler) {
        return handler.mAnnot;
    }

    public static void resetAnnot(TypewriterAnnotHandler handler) {
        handler.mAnnot = null;
    }

    /** Where the property bar points: the selected annotation on the screen. */
    public static RectF JJJlllllllllllllJi1JilJ(TypewriterAnnotHandler handler) {
        // An all-zero rect is returned when nothing is selected or the conversion throws.
        RectF rect = new RectF();
        try {
            if (handler.mAnnot != null) {
                int pageIndex = handler.mAnnot.getPage().getIndex();
                rect.set(handler.mAnnot.getRect());
                // Two conversions: PDF space to the page view, then the page view to the whole
                // display, which is the space the menu and bar are placed in.
                handler.mOfdViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                handler.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        return rect;
    }

    public AnnotMenu getAnnotMenu() {
        return mAnnotMenu;
    }

    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    /** The selection is drawn page by page in {@link #onDraw}; nothing is drawn over all pages. */
    public void onDrawForControls(Canvas canvas) {
    }

    public void setBaseModule(TypewriterModule module) {
        mBaseModule = module;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        mAnnotMenu = annotMenu;
    }

    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
        // From now on this bar reports its changes to the onValueChanged methods here.
        propertyBar.setPropertyChangeListener(this);
    }

    public void setCtlPtRadius(float radius) {
        mCtlPtRadius = app.ofd.freetext.util.DisplayUtils.dpToPx(mContext, radius);
    }

    public void setSupportScale(boolean supportScale) {
        mSupportScale = supportScale;
    }

    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        mColorChangeListeners.add(listener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        mOpacityChangeListeners.add(listener);
    }

    public void setFontSizeChangeListener(AbstractToolHandler.FontSizeChangeListener listener) {
        mFontSizeChangeListeners.add(listener);
    }

    public void setFontNameChangeListener(AbstractToolHandler.FontNameChangeListener listener) {
        mFontNameChangeListeners.add(listener);
    }

    // ----- AnnotHandler

    @Override
    public int getType() {
        return mType;
    }

    /** Typewriter annotations are free texts that the typewriter tool made. */
    @Override
    public boolean annotCanAnswer(Annot annot) {
        try {
            // Both checks must pass; an engine error while reading the intent counts as no.
            return checkAnnoteType(annot) && checkType(annot);
        } catch (OFDException e) {
            return false;
        }
    }

    /** Whether the annotation is of the engine class this handler edits. */
    public boolean checkAnnoteType(Annot annot) {
        return annot instanceof FreeText;
    }

    /** Whether the annotation is one the typewriter made. */
    public boolean checkType(Annot annot) throws OFDException {
        // The constant comes first, so a null intent gives false instead of throwing.
        return "FreeTextTypewriter".equals(annot.getIntent());
    }

    /** Whether a page-view point is on the annotation. */
    public boolean isHitAnnot(Annot annot, PointF pageViewPoint) throws OFDException {
        RectF view = annot.getRect();
        int pageIndex = annot.getPage().getIndex();
        // Converted in place from PDF to page-view space.
        mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
        // Sorting puts top above bottom; RectF.contains returns false for an unsorted rect, so
        // without it no point would hit.
        view.sort();
        return view.contains(pageViewPoint.x, pageViewPoint.y);
    }

    /** The points a selected annotation can be pulled at: its corners. */
    public PointF[] calculateControlPoints(RectF box) {
        // Sorts the caller's rect in place, so drawText passes a copy. Points come in order:
        // top-left, top-right, bottom-right, bottom-left.
        box.sort();
        return new PointF[]{new PointF(box.left, box.top), new PointF(box.right, box.top),
                new PointF(box.right, box.bottom), new PointF(box.left, box.bottom)};
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            // An engine error gives an empty rect instead of propagating.
            return annot.getRect();
        } catch (OFDException e) {
            return new RectF();
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        // Stored before anything can throw, so the selection stays set even if the rest fails.
        mAnnot = annot;
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF view = annot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
            // abs keeps both sizes positive whatever the orientation after conversion.
            mBBoxWidth = Math.abs(view.width());
            mBBoxHeight = Math.abs(view.height());
            // A new edit box per selection, seeded with the stored content so an edit starts from
            // it.
            mEditView = new EditText(mContext);
            mEditView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            mEditView.setText(annot.getContent());
            if (mAnnotMenu != null) {
                ArrayList<Integer> items = new ArrayList<>();
                items.add(1); // copy
                items.add(2); // delete
                items.add(5); // edit
                items.add(6); // properties
                mAnnotMenu.setMenuItems(items);
                // The callback gets this handler and this annotation, so menu actions act on this
                // selection.
                mAnnotMenu.setListener(new AnnotMenuCallback(this, annot));
                showMenu(JJJlllllllllllllJi1JilJ(this), pageIndex, false);
            }
            if (reRender) {
                // Only the annotation's page-view area is redrawn.
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(view));
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        // Menu and bar are closed first so neither stays on screen once the selection is gone.
        if (mAnnotMenu != null && mAnnotMenu.isShowing()) {
            mAnnotMenu.dismiss();
        }
        if (mPropertyBar != null && mPropertyBar.isShowing()) {
            mPropertyBar.dismiss();
        }
        // Deselecting while typing ends the edit through EditEndListener, with a null event and
        // true.
        if (mEditState) {
            try {
                new EditEndListener(this, annot.getPage().getIndex(), annot).onAnnotEvent(null, true);
            } catch (OFDException e) {
                LogUtil.exception(TAG, e);
            }
        }
        // invalidate redraws so the frame from onDraw disappears.
        mAnnot = null;
        mOfdViewCtrl.invalidate();
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // With nothing selected, or while typing, the event is left for others.
        if (mAnnot == null || mEditState) {
            return false;
        }
        PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
        // All hit tests run in page-view coordinates, so the display point is converted first.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        try {
            // Touches on another page than the annotation's are not taken.
            if (mAnnot.getPage().getIndex() != pageIndex) {
                return false;
            }
            RectF view = mAnnot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
            view.sort();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press inside the box starts a drag. A press outside returns false,
                    // and the moves and lift after it are passed on.
                    mTouchCaptured = view.contains(pt.x, pt.y);
                    mDownPoint.set(pt);
                    mLastPoint.set(pt);
                    return mTouchCaptured;
                case MotionEvent.ACTION_MOVE:
                    // Only the pointer is tracked; the annotation is not moved until the lift, and
                    // onDraw shows the offset frame meanwhile.
                    if (mTouchCaptured) {
                        mLastPoint.set(pt);
                        mOfdViewCtrl.invalidate();
                    }
                    return mTouchCaptured;
                case MotionEvent.ACTION_UP:
                // CANCEL falls through to the UP handling, so a cancelled drag still drops the
                // annotation at the last point.
                case MotionEvent.ACTION_CANCEL:
                    if (!mTouchCaptured) {
                        return false;
                    }
                    mTouchCaptured = false;
                    // No movement at all counts as a tap: nothing changes and the event is
                    // consumed.
                    if (mLastPoint.equals(mDownPoint)) {
                        return true;
                    }
                    // the annotation moves by the drag
                    RectF oldView = new RectF(view);
                    // E.g. a press at (100, 200) and a last move at (130, 190) shift the box 30 px
                    // right and 10 px up in page view.
                    view.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    RectF pdf = new RectF();
                    mOfdViewCtrl.convertPageViewRectToPdfRect(view, pdf, pageIndex);
                    mAnnot.move(pdf);
                    mAnnot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                    mAnnot.resetAppearanceStream();
                    DocumentManager.getInstance().modifyAnnot(mAnnot.getPage(), mAnnot);
                    // The union covers both the old and the new place, so one refresh repaints
                    // both.
                    oldView.union(view);
                    mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(oldView));
                    if (mAnnotMenu != null) {
                        // The menu is shown again beside the moved annotation.
                        mAnnotMenu.show(JJJlllllllllllllJi1JilJ(this));
                    }
                    return true;
                default:
                    return false;
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return false;
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        // A long press goes the same path as a tap.
        return onSingleTapConfirmed(pageIndex, motionEvent);
    }

    /** A tap off the selected annotation lets it go. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (mAnnot == null) {
            return false;
        }
        PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        try {
            RectF view = mAnnot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
            view.sort();
            // A tap on the selected box keeps the selection and is consumed.
            if (mAnnot.getPage().getIndex() == pageIndex && view.contains(pt.x, pt.y)) {
                return true;
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // On a miss, and also after an engine error, the current annotation is cleared; true is
        // returned in both cases.
        DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (mAnnot == null) {
            return;
        }
        try {
            if (mAnnot.getPage().getIndex() != pageIndex) {
                return;
            }
            RectF view = mAnnot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
            if (mTouchCaptured) {
                // While dragging, the frame follows the finger before the drop moves the
                // annotation.
                view.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
            }
            view.sort();
            // While typing, the layout gets the edit box text and caret, so the drawn text and
            // cursor follow each keystroke.
            if (mEditState && mTextUtil != null) {
                mTextUtil.setContent(pageIndex, String.valueOf(mEditView.getText()), true);
                mTextUtil.setCursorIndex(mEditView.getSelectionEnd());
            }
            drawText(canvas, mAnnot, mAnnot.getRect(), view, ((FreeText) mAnnot).getDefaultAppearance(), pageIndex);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    /** Adds a free text again from kept content (redo of an add, undo of a delete). */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        boolean added = false;
        AnnotEvent event = new AnnotEvent();
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            FreeText annot = (FreeText) page.addAnnot(Annot.e_annotFreeText, content.getRect());
            // An empty kept intent falls back to the typewriter intent, so annotCanAnswer accepts
            // the re-added annotation.
            annot.setIntent(TextUtils.isEmpty(content.getIntent()) ? "FreeTextTypewriter" : content.getIntent());
            annot.setBorderColor(content.getColor());
            DefaultAppearance da = new DefaultAppearance();
            da.setFlags(7L);
            // Font and size come from the module's current settings, not from the kept content.
            da.setFont(com.mivabex.sdk.common.Font.create(mModule.getCurrentFontName(), 0, 0, 0));
            da.setFontSize(mModule.fontSize);
            da.setTextColor(content.getColor());
            annot.setDefaultAppearance(da);
            // Kept opacity is 0 to 255 and the engine takes 0 to 1; e.g. 128 becomes about 0.502.
            annot.setOpacity(content.getOpacity() / 255f);
            annot.setContent(content.getContent());
            // The kept id is set only when present; otherwise the annotation keeps the id it was
            // created with.
            if (content.getUniqueId() != null) {
                annot.setUniqueID(content.getUniqueId());
            }
            annot.setTitle(mOfdViewCtrl.getAnnotAuthor());
            annot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The appearance is rebuilt once, after every property is set and before the document
            // manager is told.
            annot.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, annot);
            mOfdViewCtrl.refresh(pageIndex, null);
            event.annot = annot;
            added = true;
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // The listener hears in every case; on failure added is false and event.annot is null.
        if (result != null) {
            result.onAnnotEvent(event, added);
        }
    }

    /** Gives a free text kept content back (undo or redo of a change). */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        boolean modified = false;
        try {
            // A null kept rect leaves the position as it is.
            if (content.getRect() != null) {
                annot.move(content.getRect());
            }
            annot.setContent(content.getContent());
            annot.setOpacity(content.getOpacity() / 255f);
            DefaultAppearance da = ((FreeText) annot).getDefaultAppearance();
            // Without a default appearance the colour is not applied, but content and opacity
            // still are.
            if (da != null) {
                da.setTextColor(content.getColor());
                ((FreeText) annot).setDefaultAppearance(da);
            }
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            mOfdViewCtrl.refresh(annot.getPage().getIndex(), null);
            modified = true;
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // The listener gets the annotation even when the change failed, with false.
        if (result != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            result.onAnnotEvent(event, modified);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        // Goes through remove, which also closes the menu and clears the selection.
        remove(annot, result);
    }

    /** Draws the selected annotation's frame, its control points and, while editing, its text. */
    public void drawText(Canvas canvas, Annot annot, RectF pdfRect, RectF viewRect, DefaultAppearance da, int pageIndex) throws OFDException {
        // Frame and control circles share the same dashed paint.
        canvas.drawRect(viewRect, mPaintOut);
        // A copy is passed because calculateControlPoints sorts its argument.
        for (PointF p : calculateControlPoints(new RectF(viewRect))) {
            canvas.drawCircle(p.x, p.y, mCtlPtRadius, mPaintOut);
        }
        if (mEditState && mTextUtil != null) {
            // The text starts at the frame's top-left, so it moves with the frame during a drag.
            mTextUtil.setStartPoint(new PointF(viewRect.left, viewRect.top));
            mTextUtil.updateLayout();
            mTextUtil.draw(canvas);
        }
    }

    /** Changes the annotation's place, style and text at once. Opacity is 0 to 255. */
    public void modifyAnnot(int pageIndex, Annot annot, RectF pdfRect, int color, int opacity, String fontName,
                            float fontSize, String content) throws OFDException {
        annot.move(pdfRect);
        // The inner text box is set to the new rect straight after the move.
        setInnerRectf((FreeText) annot, pageIndex);
        DefaultAppearance da = ((FreeText) annot).getDefaultAppearance();
        // A missing appearance is replaced by a fresh one; an empty font name keeps the current
        // font.
        if (da == null) {
            da = new DefaultAppearance();
        }
        da.setTextColor(color);
        da.setFontSize(fontSize);
        if (!TextUtils.isEmpty(fontName)) {
            da.setFont(com.mivabex.sdk.common.Font.create(fontName, 0, 0, 0));
        }
        ((FreeText) annot).setDefaultAppearance(da);
        // Opacity 255 gives 1.0 and 0 gives 0.
        annot.setOpacity(opacity / 255f);
        annot.setContent(content);
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.resetAppearanceStream();
        DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
        mOfdViewCtrl.refresh(pageIndex, null);
    }

    /** The box of the text is the whole annotation. */
    public void setInnerRectf(FreeText annot, int pageIndex) {
        try {
            // On an engine error this is only logged and the inner rect is left as it was.
            annot.setInnerRect(annot.getRect());
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    /** Shows the annotation's menu beside a rectangle of the screen. */
    public void showMenu(RectF displayRect, int pageIndex, boolean isCreateNew) {
        if (mAnnotMenu != null) {
            mAnnotMenu.show(displayRect);
        }
    }

    /** Fits the annotation's box to its text, at most as wide as the view allows. */
    public void updateAnnotRect(Annot annot, int viewWidth) throws OFDException {
        // Without the layout helper the box is left alone. Otherwise checkAutoWrap measures the
        // stored content and moves the annotation to fit it.
        if (mTextUtil != null) {
            checkAutoWrap(annot, annot.getContent());
        }
    }

    /** Lays the annotation's text out again after its box moved or its style changed. */
    public void moveReSortContent(Annot annot, int viewWidth, DefaultAppearance da) throws OFDException {
        updateAnnotRect(annot, viewWidth);
    }

    /** Whether the annotation's text would still fit the page in that font. */
    public boolean checkTextOverPageByFontName(Annot annot, int down, String font) {
        return mTextUtil == null || !mTextUtil.checkOverflow(down, 0, font);
    }

    /** Whether the annotation's text would still fit the page at that size. */
    public boolean checkTextOverPageByFontSize(Annot annot, int down, float fontSize) {
        return mTextUtil == null || !mTextUtil.checkOverflow(down, 0, fontSize);
    }

    /** The laid-out text got this height (page view): the box follows it. */
    public void maxHeightChanged(Annot annot, float height) {
        // Only the stored height changes; the annotation's rect is not moved here.
        mBBoxHeight = height;
    }

    /** A font size chosen in the property bar for the selected annotation. */
    public void onFontSizeValueChanged(float fontSize) {
        // A colour of 0 and an opacity of -1 tell applyToSelection to leave those two alone.
        applyToSelection(0, -1, fontSize);
    }

    // ----- editing the text

    /** The annotation's text goes into the edit box; what is typed changes the annotation. */
    public void editContent(Annot annot, int pageIndex) throws OFDException {
        // A new helper for each edit, built with the module's extra font path and font file.
        mTextUtil = new TextLayoutHelper(mContext, mOfdViewCtrl, mModule.getExtendFontPath(), mModule.getFinalFontFile());
        DefaultAppearance da = ((FreeText) annot).getDefaultAppearance();
        // With no appearance, or no font in it, the module's default size and font are used.
        float fontSize = da == null ? mModule.fontSize : da.getFontSize();
        String fontName = da == null || da.getFont() == null ? mModule.getCurrentFontName() : da.getFont().getName();
        mTextUtil.setFont(fontName, fontSize);
        RectF view = annot.getRect();
        mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
        // The bounds run from the box's top-left to the page's right and bottom edges. E.g. an
        // 800x1000 page view with the box at (150, 300) leaves 650x700.
        mTextUtil.setBounds(mOfdViewCtrl.getPageViewWidth(pageIndex) - view.left,
                mOfdViewCtrl.getPageViewHeight(pageIndex) - view.top);
        // Typed changes reach the annotation through AddAnnotCallback, and keyboard height changes
        // go to KeyboardCallback.
        mEditView.addTextChangedListener(new AddAnnotCallback(this, annot));
        new KeyboardHeightProvider(mEditView).addListener(new KeyboardCallback(this));
    }

    /** Whether the text would run past the bottom of the annotation's page. */
    public boolean checkTextOverPage(String content, Annot annot) throws OFDException {
        if (mTextUtil == null) {
            return false;
        }
        int pageIndex = annot.getPage().getIndex();
        RectF view = annot.getRect();
        mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
        // A zero-size rect at the box's top-left is passed, so lines are split starting from that
        // corner.
        ArrayList<String> lines = mTextUtil.splitLines(mOfdViewCtrl, pageIndex, new RectF(view.left, view.top, view.left, view.top), content,
                mTextUtil.getFontName(), mTextUtil.getFontSize());
        // E.g. 3 lines of 20 px with the box top at 700 on a 750 px page give 700 + 60 - 750 = 10
        // px of overflow, so true.
        float height = lines.size() * mTextUtil.getLineHeight();
        overFlowValue = Math.max(0, view.top + height - mOfdViewCtrl.getPageViewHeight(pageIndex));
        return overFlowValue > 0;
    }

    /** The text with its soft line breaks where the page's width makes it wrap. */
    public String checkAutoWrap(Annot annot, String content) throws OFDException {
        if (mTextUtil == null) {
            return content;
        }
        int pageIndex = annot.getPage().getIndex();
        RectF view = annot.getRect();
        mOfdViewCtrl.convertPdfRectToPageViewRect(view, view, pageIndex);
        ArrayList<String> lines = mTextUtil.splitLines(mOfdViewCtrl, pageIndex, new RectF(view.left, view.top, view.left, view.top), content,
                mTextUtil.getFontName(), mTextUtil.getFontSize());
        float width = 0;
        StringBuilder sb = new StringBuilder();
        // The lines are joined without separators, so the returned string keeps only the
        // characters the split produced.
        for (String line : lines) {
            sb.append(line);
        }
        float lineHeight = mTextUtil.getLineHeight();
        // The full content is laid out to measure its width. The width is at least 1 px, so an
        // empty text still gives a non-empty box.
        mTextUtil.setContent(pageIndex, content, true);
        mTextUtil.updateLayout();
        width = Math.max(mTextUtil.getTextWidth(), 1);
        mBBoxWidth = width;
        // E.g. 3 lines at 18 px each make the box 54 px tall.
        mBBoxHeight = lines.size() * lineHeight;
        RectF newView = new RectF(view.left, view.top, view.left + mBBoxWidth, view.top + mBBoxHeight);
        RectF pdf = new RectF();
        // The new size goes back to PDF space and the annotation is moved there, keeping its
        // top-left.
        mOfdViewCtrl.convertPageViewRectToPdfRect(newView, pdf, pageIndex);
        annot.move(pdf);
        return sb.toString();
    }

    public String getTempLastComposedText() {
        // Without an edit box the text is empty.
        return mEditView == null ? "" : TextLayoutHelper.normalizeText(String.valueOf(mEditView.getText()));
    }

    /** Ends typing into an annotation: its text is kept, and the edit box and keyboard go. */
    public void editEnd(Annot annot, String text, int pageIndex) throws OFDException {
        // The edit state and the input go first, before any check, so the view is unlocked even
        // when the annotation is gone.
        mEditState = false;
        if (mEditView != null) {
            com.mivabex.uiextensions.utils.AppUtil.dismissInputSoft(mEditView);
            mParent.removeView(mEditView);
        }
        if (mTextUtil != null) {
            mTextUtil.getHandler().removeCallbacks((Runnable) mTextUtil.getHandler());
        }
        // Double-tap zoom, multi-touch gestures and scrolling are enabled again.
        mOfdViewCtrl.setDoubleClickZoomEnable(true);
        mOfdViewCtrl.setMultipointGestureEnable(true);
        mOfdViewCtrl.setScrollDisable(false);
        // A null or dead annotation ends here with nothing saved.
        if (annot == null || !annot.isAlive()) {
            return;
        }
        // Empty text deletes the annotation instead of keeping an empty box.
        if (TextUtils.isEmpty(text)) {
            remove(annot, null);
            return;
        }
        annot.setContent(text);
        // With a layout helper, the composed text built from the typed text is stored beside the
        // plain content.
        if (mTextUtil != null) {
            ((FreeText) annot).Composite_setContent(mTextUtil.buildComposedText(text), text);
        }
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.resetAppearanceStream();
        PDFPage page = annot.getPage();
        DocumentManager.getInstance().modifyAnnot(page, annot);
        // The module's callback, if any, hears the final text.
        TypeWriterCallback callback = mModule.getCallback();
        if (callback != null) {
            callback.onTextChanged(text, false, null);
        }
        mOfdViewCtrl.refresh(pageIndex, null);
    }

    /** Deletes the annotation; the caller hears when it is gone. */
    public void remove(Annot annot, AnnotEvent.AnnotEventListener result) {
        // The selection is cleared before deleting, so later draws and touches see nothing
        // selected. The document manager reports the outcome to result.
        if (mAnnotMenu != null && mAnnotMenu.isShowing()) {
            mAnnotMenu.dismiss();
        }
        mAnnot = null;
        DocumentManager.getInstance().deleteAnnot(mOfdViewCtrl, annot, result);
    }

    // ----- the property bar changes the selected annotation

    private void applyToSelection(int color, int opacity, float fontSize) {
        // Acts only on a selected free text. Otherwise the change is skipped here, but
        // onValueChanged still reports it to the listeners.
        if (!(mAnnot instanceof FreeText)) {
            return;
        }
        try {
            FreeText freeText = (FreeText) mAnnot;
            DefaultAppearance da = freeText.getDefaultAppearance();
            if (da == null) {
                da = new DefaultAppearance();
            }
            // 0 means "leave the colour", so a colour value of exactly 0 is never applied.
            if (color != 0) {
                da.setTextColor(color);
            }
            if (fontSize > 0) {
                da.setFontSize(fontSize);
            }
            freeText.setDefaultAppearance(da);
            // The bar's value goes through AppDmUtil.opacity100To255 and is then divided by 255 to
            // reach the engine's 0 to 1 range.
            if (opacity >= 0) {
                freeText.setOpacity(AppDmUtil.opacity100To255(opacity) / 255f);
            }
            freeText.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            freeText.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(freeText.getPage(), freeText);
            mOfdViewCtrl.refresh(freeText.getPage().getIndex(), null);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    public void onValueChanged(long property, int value) {
        // Properties 1 and 128 both carry a colour and 2 carries an opacity. Each value is applied
        // first and then told to the listeners in the order they were added; other ids are
        // ignored.
        if (property == 1L || property == 128L) {
            applyToSelection(value, -1, 0);
            for (AbstractToolHandler.ColorChangeListener l : mColorChangeListeners) l.onColorChange(value);
        } else if (property == 2L) {
            applyToSelection(0, value, 0);
            for (AbstractToolHandler.OpacityChangeListener l : mOpacityChangeListeners) l.onOpacityChange(value);
        }
    }

    @Override
    public void onValueChanged(long property, float value) {
        // Only property 16 is handled: the size goes to the selection first, then to the
        // listeners.
        if (property == 16L) {
            onFontSizeValueChanged(value);
            for (AbstractToolHandler.FontSizeChangeListener l : mFontSizeChangeListeners) l.onFontSizeChange(value);
        }
    }

    @Override
    public void onValueChanged(long property, String value) {
        // A font name is only passed to the listeners; the selected annotation keeps its font.
        if (property == 8L) {
            for (AbstractToolHandler.FontNameChangeListener l : mFontNameChangeListeners) l.onFontNameChange(value);
        }
    }
}
