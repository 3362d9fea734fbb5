/*
 * Lets the user erase parts of bitmap stamp annotations while the tool is active, then writes the
 * result back when the tool is deactivated. On the first pen-down of a session, onTouchEvent
 * collects the matching stamps on the touched page into rootList, hides them, and decodes each
 * stamp image into a RenderBuffer that onDraw paints instead. Pen moves call eraseAt. In POINT
 * mode this clears pixels in an editable copy; in STEP mode it marks whole images as hit. Each
 * pen-down pushes a deep copy of rootList, so undo and redo swap whole snapshots. onDeactivate
 * deletes fully erased stamps, rebuilds partly erased ones and releases all buffers, caches and
 * stacks.
 */
package app.annot.stamp;

import app.ofd.ui.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;
import app.ink.annot.handler.AddLineCallback;
import app.stamp.ui.StampGroup;
import app.annots.reply.listeners.AddAnnotTask;
import app.annots.reply.listeners.DrawMath;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Tool handler whose session state (rootList, the two snapshot stacks, bitmapCache and pathMap)
 * lives from onActivate to onDeactivate. Buffers built in one eraser mode fill only that mode's
 * fields: POINT uses bitmap and canvas, STEP uses label and dirty.
 */
public class EraserPsiToolHandler extends AbstractToolHandler {
    public static String TAG = "EraserPsiToolHandler";

    public EraserPsiModule psiModule;
    /**
     * Used to hide stamps during editing (visibility 0), show them again (visibility 1) and apply
     * the rebuilt stamp in onDeactivate.
     */
    public StampPsiModule annotHandler;

    /**
     * Set on ACTION_DOWN only while a page is captured, and cleared on ACTION_UP or ACTION_CANCEL.
     * ACTION_MOVE erases only while it is true.
     */
    public boolean drawing = false;
    /**
     * Last erased point in page-view coordinates divided by zoom. onDraw draws the cursor circle
     * here, and a move to the same point is skipped.
     */
    public PointF lastPoint = new PointF(0, 0);

    /**
     * One EraseSnapshot per matching stamp on the captured page. undo and redo replace this list
     * as a whole, so code must not keep references to the old list.
     */
    public ArrayList<EraseSnapshot> rootList = new ArrayList<EraseSnapshot>();
    /**
     * Each entry is a deep copy made by copyList, taken before the state it protects is changed.
     */
    public Stack<ArrayList<EraseSnapshot>> undoStack = new Stack<ArrayList<EraseSnapshot>>();
    public Stack<ArrayList<EraseSnapshot>> redoStack = new Stack<ArrayList<EraseSnapshot>>();
    public Paint linePaint;
    public Paint erasePaint;
    /**
     * Set when at least one matching stamp is found on pen-down; onDraw draws nothing until then.
     */
    public boolean annotFound = false;
    public float pageScale = 1.0f;
    /**
     * Touch points are divided by zoom and onDraw scales the canvas by zoom, so buffers are stored
     * in unzoomed coordinates. For example, with zoom 2 a touch at page-view (200,100) is stored
     * as (100,50) and drawn back at (200,100).
     */
    public float zoom = 1.0f;

    public EraserPsiModule.EraserMode eraserMode = EraserPsiModule.EraserMode.STEP;
    public String selectedKey = null;


    public Paint cursorPaint;
    public RectF invalidRect = new RectF();

    /**
     * STEP-mode decoded stamp images, keyed by the label built from each image rect. Buffers hold
     * only the key, so recycleBitmaps leaves their labels pointing at nothing.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Maps each STEP-mode label to the file path returned by InkBitmapUtil.saveBitmap; other
     * classes read it through pathMapOf.
     */
    public HashMap<String, String> pathMap = new HashMap<>();
    public int currentPage = 0;
    /**
     * Union of the page-view rects of the stamps restored by clearDate; reset to an empty rect on
     * every clearDate call.
     */
    public RectF dirtyRect = null;


    public EraserPsiToolHandler(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl,
                                EraserPsiModule psiModule) {
        super(context, parent, pdfViewCtrl, "Eraser Psi Tool", "EREASER_PSI");
        // The preference value is read first, then the thickness is set to 5 in the next
        // assignments.
        loadThickness(context);
        this.psiModule = psiModule;
        this.mThickness = 5;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        linePaint.setStrokeWidth(AppAnnotUtil.i1llllllllllllliJllllllJ(this.mContext));

        // The CLEAR transfer mode makes every pixel this paint covers fully transparent. Round
        // joins and caps make a single drawPoint a filled disc, which is how POINT mode cuts holes
        // in a buffer bitmap.
        erasePaint = new Paint();
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setAntiAlias(true);
        erasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);


        // Outline-only red paint for the circle that shows the eraser size at the pen position.
        cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setColor(Color.RED);


        // Both listeners receive this handler, so they work on the same fields through the static
        // accessors below.
        pdfViewCtrl.registerDocEventListener(new AbstractModule(this));
        mOfdViewCtrl.registerViewStatusListener(new FlagUndoRedoManager(this));

    }

    // Accessors used by the listener classes of this package.
    public static OFDViewCtrl viewCtrlOf(EraserPsiToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static Context contextOf(EraserPsiToolHandler handler) {
        return handler.mContext;
    }

    public static HashMap pathMapOf(EraserPsiToolHandler handler) {
        return handler.pathMap;
    }

    /**
     * Returns the value it stored so callers can use the assignment as an expression.
     */
    public static float setZoom(EraserPsiToolHandler handler, float zoom) {
        handler.zoom = zoom;
        return zoom;
    }

    public static float setPageScale(EraserPsiToolHandler handler, float pageScale) {
        handler.pageScale = pageScale;
        return pageScale;
    }

    public static OFDViewCtrl ofdViewCtrlOf(EraserPsiToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static EraserPsiModule.EraserMode eraserModeOf(EraserPsiToolHandler handler) {
        return handler.eraserMode;
    }

    public static String selectedKeyOf(EraserPsiToolHandler handler) {
        return handler.selectedKey;
    }

    public EraserPsiModule.EraserMode getEraserMode() {
        return this.eraserMode;
    }

    /**
     * Records one annotation-level undo step on the shared undo system. It only does this when the
     * module named "Ink PSI Module" is registered; if that lookup returns null, nothing is
     * recorded. The action is initialised before it is handed to the module, and the module is
     * then pushed onto the manager's undo module stack.
     */
    public void addUndo(final Annot annot, final AnnotAction.ActionCallback action) {
        LogUtil.d(TAG, "addUndo is called!mEraserMode=" + this.eraserMode);
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        AbstractAnnotModule baseModule = (AbstractAnnotModule) uiExtensionsManager.getModuleByName("Ink PSI Module");
        if (baseModule != null) {
            AnnotAction undoAction = new AnnotAction(this.mContext, this.mOfdViewCtrl, annot, action);
            undoAction.init();
            baseModule.addUndoAnnotate(undoAction);
            uiExtensionsManager.addUndoModule(baseModule, true);
        }

    }
    /**
     * True once at least one snapshot has been pushed by undo.
     */
    public boolean canRedo() {
        LogUtil.d(TAG, "canRedo is called!mRedoRootList.size()=" + redoStack.size());
        return redoStack.size() >= 1;
    }

    /**
     * True after at least one pen-down has pushed a snapshot through pushUndo.
     */
    public boolean canUndo() {
        LogUtil.d(TAG, "canUndo() is called! mUndoRootStack.size()=" + undoStack.size());
        return undoStack.size() >= 1;
    }


    /**
     * Cancels the session without writing anything back. Each stamp is made visible again, its
     * page-view rect is added to dirtyRect, and its bitmap and buffers are released. The list is
     * then cleared and DeselectCallback is run on the executor. An OFDException from the page
     * lookup stops the loop and skips both the clear and the task. With an empty rootList, only
     * dirtyRect is reset.
     */
    @Override
    public void clearDate() {
        this.dirtyRect = new RectF();
        if (rootList != null && rootList.size() > 0) {
            try {
                for (int i2 = 0; i2 < rootList.size(); i2++) {
                    EraseSnapshot item = rootList.get(i2);
                    // Visibility 1 undoes the 0 set on pen-down, so the stored stamp shows again.
                    annotHandler.setAnnotVisibility(item.annot, 1, null);
                    currentPage = item.annot.getPage().getIndex();
                    RectF pageRect = new RectF();
                    mOfdViewCtrl.convertPdfRectToPageViewRect(item.annot.getRect(), pageRect, currentPage);
                    this.dirtyRect.union(pageRect);
                    item.annot = null;
                    if (item.bitmap != null) {
                        item.bitmap.recycle();
                    }
                    item.bitmap = null;
                    if (item.buffers != null && item.buffers.size() > 0) {
                        for (int i3 = 0; i3 < item.buffers.size(); i3++) {
                            RenderBuffer buffer1 = item.buffers.get(i3);
                            buffer1.release();
                        }

                    }
                    if (item.buffers != null) {
                        item.buffers.clear();
                    }
                }
                rootList.clear();
                AddAnnotTask clearTask = new AddAnnotTask(new DeselectCallback(this));
                ExecutorUtil.getExecutor().execute(clearTask);
            } catch (OFDException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * POINT mode uses a width ten times the thickness and STEP mode two times it. For example,
     * thickness 5 gives 50 for POINT and 10 for STEP. The cursor circle radius and the STEP hit
     * radius are both half of this width.
     */
    public final void updatePaintWidth() {
        if (eraserMode == EraserPsiModule.EraserMode.POINT) {
            erasePaint.setStrokeWidth(mThickness * 10);
        } else {
            erasePaint.setStrokeWidth(mThickness * 2);
        }
    }

    /**
     * Releases the render buffers of every item and empties rootList. Item snapshot bitmaps and
     * bitmapCache are left alone; recycleBitmaps releases the cache.
     */
    public final void clearRootList() {
        if (rootList != null && rootList.size() > 0) {
            for (int i3 = 0; i3 < rootList.size(); i3++) {
                EraseSnapshot item = rootList.get(i3);
                if (item.buffers != null && item.buffers.size() > 0) {
                    for (int i4 = 0; i4 < item.buffers.size(); i4++) {
                        RenderBuffer buffer1 = item.buffers.get(i4);
                        buffer1.release();
                    }
                }
                if (item.buffers != null) {
                    item.buffers.clear();
                }
            }
        }
        rootList.clear();
    }

    /**
     * Starts a clean session. The width follows the current mode, the captured page is reset so
     * the next touch captures a page, and leftover items, cached bitmaps and both stacks are
     * dropped before the module is told the tool is active.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        updatePaintWidth();
        mCapturedPage = -1;
        clearRootList();
        recycleBitmaps();
        clearRedo();
        clearUndo();
        psiModule.onActive();
    }

    /**
     * Commits the session. If rootList is empty it returns at once, leaving annotFound and the
     * stacks unchanged. Otherwise it first removes the eraser's entries from the shared undo
     * stack, then records one annotation-level DELETE or MODIFY action per live stamp. Finally it
     * frees everything.
     */
    @Override
    public void onDeactivate() {

        if (rootList != null && rootList.size() == 0) {
            return;
        }
        annotFound = false;
        // Runs before the loop, so the per-stroke eraser entries are gone before annotation-level
        // actions take their place.
        deleteModuleUndo();
        try {

            for (int i1 = 0; i1 < rootList.size(); i1++) {

                EraseSnapshot item3 = rootList.get(i1);
                if (!item3.annot.isAlive()) {
                    continue;
                }
                // The annotation is removed when every image of it has been erased.
                boolean empty = true;
                // In POINT mode a buffer counts as erased when its bitmap is blank; in STEP mode,
                // when eraseAt marked it dirty. An item with no buffers stays empty and is
                // deleted. For example, a STEP stamp with three images of which two were hit is
                // not empty and goes to the rebuild branch.
                for (int i2 = 0; i2 < item3.buffers.size(); i2++) {
                    RenderBuffer buffer1 = item3.buffers.get(i2);
                    if (eraserMode == EraserPsiModule.EraserMode.POINT) {
                        if (!InkBitmapUtil.isBlank(buffer1.bitmap)) {
                            empty = false;
                        }
                    } else {
                        if (!buffer1.dirty) {
                            empty = false;
                        }
                    }

                }
                if (empty) {
                    // The DELETE undo step is recorded before the stamp is passed to the document
                    // manager.
                    addUndo(item3.annot, AnnotAction.ActionCallback.DELETE);
                    DocumentManager.getInstance()
                            .i1llllllllllllliJllllllJ(mOfdViewCtrl, item3.annot, null);
                    if (item3.bitmap != null) {
                        item3.bitmap.recycle();
                    }
                    item3.bitmap = null;
                    for (int i2 = 0; i2 < item3.buffers.size(); i2++) {
                        item3.buffers.get(i2).release();
                    }
                    item3.buffers.clear();
                } else {
                    // The stamp is shown again before it is rebuilt, so it does not stay hidden if
                    // the rebuild records no change.
                    annotHandler.setAnnotVisibility(item3.annot, 1, null);
                    RectF dirtyRect = item3.annot.getRect();
                    // Built from the handler and this item. If it yields no stamp items, the stamp
                    // is treated as fully erased and goes down the DELETE path instead.
                    StampGroup menuItem = new ClipConfirmDialog(this, item3, dirtyRect);
                    if (menuItem.getStampItems() != null && menuItem.getStampItems().size() > 0) {
                        addUndo(item3.annot, AnnotAction.ActionCallback.MODIFY);
                        annotHandler.modifyAnnot(item3.annot, menuItem, new RemoveAnnotCallback(this, item3));
                    } else {
                        addUndo(item3.annot, AnnotAction.ActionCallback.DELETE);
                        DocumentManager.getInstance()
                                .i1llllllllllllliJllllllJ(mOfdViewCtrl, item3.annot, null);
                    }
                    if (item3.bitmap != null) {
                        item3.bitmap.recycle();
                    }
                    item3.bitmap = null;
                    item3.rect = null;
                    item3.annot = null;
                    if (item3.buffers != null && item3.buffers.size() > 0) {
                        for (int i2 = 0; i2 < item3.buffers.size(); i2++) {
                            RenderBuffer buffer1 = item3.buffers.get(i2);
                            buffer1.release();
                        }

                    }
                    if (item3.buffers != null) {
                        item3.buffers.clear();
                    }

                }

            }
            rootList.clear();
            recycleBitmaps();
            clearRedo();
            clearUndo();


        } catch (OFDException e) {
            LogUtil.d(TAG, e.getMessage());
        }

    }

    /**
     * Paints the working copies instead of the hidden stamps. The canvas is scaled by zoom because
     * buffer rects and lastPoint are stored divided by zoom. The cursor appears only on the
     * captured page, and only items whose annotation is on pageIndex are drawn. Dead annotations
     * are skipped.
     */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (rootList == null || rootList.size() <= 0) {
            return;
        }
        if (!annotFound) {
            return;
        }
        try {
            canvas.scale(zoom, zoom);

            if (mCapturedPage == pageIndex) {
                canvas.drawCircle(lastPoint.x, lastPoint.y,
                        erasePaint.getStrokeWidth() / 2, cursorPaint);
            }
            for (int i = 0; i < rootList.size(); i++) {
                EraseSnapshot item3 = rootList.get(i);
                if (!item3.annot.isAlive()) {
                    continue;
                }
                if (item3.annot.getPage().getIndex() == pageIndex) {
                    drawItem(canvas, item3);
                }
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Handles one touch sample. When the stylus setting is on, tablets react only to stylus input.
     * The point is mapped to page-view coordinates, divided by zoom and clamped to the page.
     * Two-finger events are consumed before clamping and do no erasing.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {

        int pointerCount = motionEvent.getPointerCount();
        if (mOfdViewCtrl.isStylusEnable()) {

            if (DisplayUtils.isTablet(mContext) && motionEvent.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                return false;
            }
        }
        PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF mappedPoint = new PointF(pointF.x, pointF.y);

        // Stay on the page on which the gesture started.
        int capturedPage = this.mCapturedPage;
        if (capturedPage == -1) {
            this.mCapturedPage = pageIndex;
        } else if (capturedPage != pageIndex) {
            pageIndex = capturedPage;
        }
        if (pageIndex != -1 && !annotPageIndexList.contains(pageIndex)) {
            annotPageIndexList.add(pageIndex);
        }
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(mappedPoint, mappedPoint, pageIndex);


        mappedPoint.set(mappedPoint.x / zoom, mappedPoint.y / zoom);

        // Two-finger gestures return here, after the thickness computation but before any erasing
        // or state change.
        DrawMath.computeThickness(mOfdViewCtrl, pageIndex, this.mThickness);
        if (pointerCount == 2) {
            return true;
        }
        AddLineCallback.clampToPage(mOfdViewCtrl, pageIndex, mappedPoint);
        int action = motionEvent.getAction();
        motionEvent.getPressure();
        int pageViewWidth = mOfdViewCtrl.getPageViewWidth(this.mCapturedPage);
        int pageViewHeight = mOfdViewCtrl.getPageViewHeight(this.mCapturedPage);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (drawing && this.mCapturedPage != -1) {

                    if (rootList != null && rootList.size() > 0
                            && !lastPoint.equals(mappedPoint.x, mappedPoint.y)) {
                        PointF livePoint = new PointF(mappedPoint.x, mappedPoint.y);
                        for (int i1 = 0; i1 < rootList.size(); i1++) {
                            int historySize = motionEvent.getHistorySize();
                            // The batched historical samples and then the live point are erased
                            // and copied to lastPoint. Each sample goes through the same page-view
                            // conversion and zoom division as the live point. The outer loop
                            // repeats this pass for every item in rootList.
                            for (int i0 = 0; i0 < historySize; i0++) {
                                mappedPoint.set(motionEvent.getHistoricalX(i0), motionEvent.getHistoricalY(i0));

                                mOfdViewCtrl.convertDisplayViewPtToPageViewPt(
                                        mappedPoint, mappedPoint, pageIndex);
                                PointF erasePoint = new PointF(mappedPoint.x / zoom, mappedPoint.y / zoom);
                                eraseAt(erasePoint, rootList.get(i1));
                                lastPoint.set(erasePoint.x, erasePoint.y);
                            }
                            eraseAt(livePoint, rootList.get(i1));
                            lastPoint.set(livePoint.x, livePoint.y);
                        }
                        // Redraws the view once per sample, after every item has been updated.
                        mOfdViewCtrl.invalidate();

                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting mCapturedPage lets the next gesture capture whichever page it starts
                // on.
                lastPoint.set(0, 0);
                this.mCapturedPage = -1;
                drawing = false;
                return true;

            case MotionEvent.ACTION_DOWN:
                if (!drawing) {
                    // After the capture block, pageIndex equals mCapturedPage unless no page was
                    // captured, so drawing starts on any valid page.
                    if (this.mCapturedPage != -1 && pageIndex == this.mCapturedPage) {
                        drawing = true;
                    }
                    if (drawing) {
                        lastPoint.set(mappedPoint.x, mappedPoint.y);
                        try {
                            PDFPage page2 = mOfdViewCtrl.getDoc().getPage(pageIndex);

                            PointF pdfPt = new PointF();
                            PointF viewPt = new PointF(mappedPoint.x * zoom, mappedPoint.y * zoom);

                            mOfdViewCtrl.convertPageViewPtToPdfPt(viewPt, pdfPt, pageIndex);
                            boolean clear = false;
                            // A single deleted annotation makes the whole list stale, so all of it
                            // is dropped and rebuilt from the page.
                            if (rootList != null && rootList.size() > 0) {
                                for (int i1 = 0; i1 < rootList.size(); i1++) {
                                    if (!rootList.get(i1).annot.isAlive()) {
                                        clear = true;
                                        break;
                                    }
                                }
                            }
                            if (clear) {
                                clearRootList();
                            }
                            // Stamps are collected only when the list is empty. Later pen-downs in
                            // the same session reuse the existing buffers and keep earlier
                            // erasing.
                            if (rootList != null && rootList.size() == 0) {

                                int annotCount = page2.getAnnotCount();
                                if (annotCount > 0) {

                                    for (int i = 0; i < annotCount; i++) {
                                        Annot annotTemp = page2.getAnnot(i);
                                        if (isPsiAnnot(annotTemp)) {
                                            this.annotFound = true;
                                            RectF rectF = new RectF(0, 0, pageViewWidth, pageViewHeight);
                                            // Hiding the stored stamp leaves only the working copy
                                            // drawn by onDraw visible on the page.
                                            annotHandler.setAnnotVisibility(annotTemp, 0, null);
                                            EraseSnapshot undoItem2 = createItem(pageIndex, annotTemp);
                                            rootList.add(undoItem2);
                                            mOfdViewCtrl.refresh(this.mCapturedPage, AppDmUtil.rectFToRect(rectF));
                                        }

                                    }
                                }

                            }
                            // Runs on every pen-down. The snapshot holds the state before this
                            // stroke erases anything, so undo removes one stroke at a time.
                            pushUndo();
                        } catch (OFDException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;

            default:
                return true;
        }
    }

    /**
     * Gives the property bar its own copy of the pencil color array, the current color and the
     * thickness. The pointer arrow is shown only on tablets.
     */
    @Override
    public void setPropertyBarProperties(final PropertyBar propertyBar) {
        final int[] defaultColors = PropertyBar.PB_COLORS_PENCIL;
        int defaultColorsSize = defaultColors.length;
        int[] pbColors = new int[defaultColorsSize];
        System.arraycopy(defaultColors, 0, pbColors, 0, defaultColorsSize);
        pbColors[0] = PropertyBar.PB_COLORS_PENCIL[0];
        propertyBar.setColors(pbColors);
        propertyBar.setProperty(1L, mColor);
        propertyBar.setProperty(4L, getThickness());
        if (DisplayUtils.isTablet(this.mContext)) {
            propertyBar.setArrowVisible(true);
        } else {
            propertyBar.setArrowVisible(false);
        }
    }

    @Override
    public void updateToolButtonStatus() {

    }


    /**
     * Ignores a value equal to the current one or outside 0 to 12. For example, 13 is dropped,
     * while 6 becomes a POINT width of 60 through updatePaintWidth.
     */
    @Override
    public void setThickness(float thickness) {
        if (this.mThickness == thickness) {
            return;
        }
        if (thickness < 0 || thickness > 12) {
            return;
        }

        this.mThickness = thickness;
        updatePaintWidth();
    }



    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public long getSupportedProperties() {

        // The same key that setPropertyBarProperties passes with the thickness.
        return 4L;
    }

    @Override
    public String getType() {
        return "Eraser Psi Tool";
    }

    @Override
    public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int i, Paint paint) {
    }



    /**
     * Copies the current list onto the undo stack before popping, so a later undo returns to it.
     * The popped list becomes the live rootList, and the full display is invalidated because any
     * page may change.
     */
    public void redo() {
        LogUtil.d(TAG, "redo() is called!");
        if (!canRedo()) return;
        ArrayList<EraseSnapshot> arrayList = copyList(rootList);
        undoStack.push(arrayList);
        rootList = redoStack.pop();
        RectF rectF = new RectF(0, 0, (float) this.mOfdViewCtrl.getDisplayViewWidth(), (float) this.mOfdViewCtrl.getDisplayViewHeight());
        mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));

    }

    @Override
    public void showPropertyBar(long i) {
        super.showPropertyBar(i);
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Mirrors redo: the current state goes onto the redo stack and the popped snapshot becomes
     * rootList. The full display is then invalidated.
     */
    public void undo() {

        LogUtil.d(TAG, "mRootList.size()====" + rootList.size() + ",mUndoRootStack.size()=" + undoStack.size());
        if (!canUndo()) return;
        ArrayList<EraseSnapshot> arrayList = copyList(rootList);
        redoStack.push(arrayList);
        rootList = undoStack.pop();
        LogUtil.d(TAG, "2 mRootList.size()====" + rootList.size() + ",mUndoRootStack.size()=" + undoStack.size());
        RectF rectF = new RectF(0, 0, (float) this.mOfdViewCtrl.getDisplayViewWidth(), (float) this.mOfdViewCtrl.getDisplayViewHeight());
        mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));

    }

    /**
     * Acts only when the top of the shared undo stack belongs to an eraser module. It removes all
     * of psiModule's entries there, then reports the local stack states so the undo and redo
     * buttons match.
     */
    public final void deleteModuleUndo() {
        LogUtil.d(TAG, "deleteModuleUndo() is called!");
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        AbstractAnnotModule baseModule = uiExtensionsManager.peekUndoModule();
        LogUtil.d(TAG, "1 baseModule===" + baseModule);

        if (baseModule instanceof EraserPsiModule) {
            LogUtil.d(TAG, "移除 EraserModule ");
            uiExtensionsManager.deleteUndoModuleAll(psiModule);
            this.psiModule.notifyUndoStatus(canUndo());
            this.psiModule.notifyRedoStatus(canRedo());
        }

    }

    /**
     * Recycles every cached STEP bitmap, empties the cache and asks the runtime to collect
     * garbage. Buffers that still hold labels get null from the cache afterwards.
     */
    public final void recycleBitmaps() {
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap value = entry.getValue();
            if (value != null) {
                WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(value);
                value.recycle();
            }

        }
        bitmapCache.clear();
        System.gc();
    }

    /**
     * Keeps the local redo stack and the module's redo flag in step; both are cleared together.
     */
    public final void clearRedo() {
        LogUtil.d(TAG, "clearRedo() is called!");
        redoStack.clear();
        psiModule.clearRedoFlag();
    }

    /**
     * Clears the local undo stack together with the module's undo flag.
     */
    public final void clearUndo() {
        undoStack.clear();
        psiModule.clearUndoFlag();
    }
    /**
     * A new stroke starts a new branch, so the redo history is cleared before the snapshot is
     * pushed. The module is then registered on the shared undo stack and the button states are
     * refreshed. For example, after two pen-downs the undo stack holds 2 entries and the redo
     * stack 0.
     */
    public final void pushUndo() {
        psiModule.addUndoFlag(1);
        clearRedo();
        undoStack.add(copyList(rootList));
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        uiExtensionsManager.addUndoModule(psiModule, false);

        psiModule.notifyUndoStatus(canUndo());
        psiModule.notifyRedoStatus(canRedo());
    }


    /**
     * A stored value of 0 counts as unset and leaves mThickness unchanged.
     */
    public final void loadThickness(Context context) {
        float f = PrefsHelper.getFloat(context, "REVIEW_INK_LINE_WITH_SETTING", 0);
        if (f != 0) {
            this.mThickness = f;
        }
    }

    /**
     * The cast assumes a Stamp; onTouchEvent passes only annotations that isPsiAnnot accepted, and
     * that check requires a Stamp.
     */
    public final EraseSnapshot createItem(int pageIndex, Annot annot) throws OFDException {
        EraseSnapshot item = new EraseSnapshot();
        item.annot = annot;
        Stamp stamp = (Stamp) annot;
        item.rect = stamp.getRect();
        item.buffers = createBuffers(pageIndex, stamp);
        return item;
    }

    /**
     * Receives the unzoomed page-view point computed in onTouchEvent. nh and nv are view units per
     * bitmap pixel, used to map the point to a pixel. For example, a dirtyRect with left 100 and
     * width 200 over a 400-pixel-wide bitmap gives nh 0.5, and x 150 maps to (150-100)/0.5 = 100
     * px.
     */
    public final void eraseAt(PointF pdfPoint, EraseSnapshot item) {
        if (item.buffers != null && item.buffers.size() > 0) {
            for (int i = 0; i < item.buffers.size(); i++) {
                RenderBuffer buffer = item.buffers.get(i);
                if (eraserMode == EraserPsiModule.EraserMode.POINT) {
                    if (buffer.canvas != null) {
                        float nh = 1.0f * buffer.dirtyRect.width() / buffer.bitmap.getWidth();
                        float nv = 1.0f * buffer.dirtyRect.height() / buffer.bitmap.getHeight();
                        float f1 = (pdfPoint.x - buffer.dirtyRect.left) / nh;
                        float f2 = (pdfPoint.y - buffer.dirtyRect.top) / nv;

                        // Punches a transparent round hole whose diameter is the erase stroke
                        // width.
                        buffer.canvas.drawPoint(f1, f2, erasePaint);
                    }
                } else {
                    Bitmap bitmap = bitmapCache.get(buffer.label);
                    if (bitmap != null) {
                        float nh = 1.0f * buffer.dirtyRect.width() / bitmap.getWidth();
                        float nv = 1.0f * buffer.dirtyRect.height() / bitmap.getHeight();
                        float f1 = (pdfPoint.x - buffer.dirtyRect.left) / nh;
                        float f2 = (pdfPoint.y - buffer.dirtyRect.top) / nv;



                        // STEP mode never edits pixels. A hit within half the stroke width marks
                        // the whole image dirty, and drawItem then stops drawing it.
                        if (InkBitmapUtil.hitTest(bitmap, buffer.dirtyRect, f1, f2, erasePaint.getStrokeWidth() / 2)) {
                            buffer.dirty = true;

                        }
                    }

                }
            }
        }
    }
    /**
     * Builds one buffer per stamp image. An index whose rect or image bytes are null is skipped,
     * so the list may hold fewer buffers than the image count. dirtyRect is the image rect mapped
     * to unzoomed page-view coordinates; clipRect keeps the original rect.
     */
    public final ArrayList<RenderBuffer> createBuffers(int pageIndex, Stamp stamp) throws OFDException {
        ArrayList<RenderBuffer> buffers = new ArrayList<RenderBuffer>();
        int imageObCount = stamp.getImageObjectCount();
        if (imageObCount > 0) {
            for (int i = 0; i < imageObCount; i++) {
                RectF rect = stamp.getStampImageRectByIndex(i);
                if (rect == null) continue;
                byte[] bytes = stamp.getStampImageByIndex(i);
                if (bytes == null) continue;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                RenderBuffer buffer = new RenderBuffer();
                buffer.dirtyRect = InkBitmapUtil.convertRect(mOfdViewCtrl, rect, pageIndex, zoom);
                buffer.clipRect = rect;
                if (eraserMode == EraserPsiModule.EraserMode.POINT) {
                    // A mutable copy with alpha is needed so the CLEAR paint can write transparent
                    // pixels. The decoded original is recycled once copied.
                    Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
                    bitmapCopy.setHasAlpha(true);
                    buffer.canvas = new Canvas(bitmapCopy);
                    bitmap.recycle();
                    buffer.bitmap = bitmapCopy;
                } else {
                    // The key is built from the rect, so two images with equal rects share a key,
                    // and the later one replaces the earlier in the cache and in pathMap.
                    String bitmapKey = InkBitmapUtil.buildFileName(rect);
                    buffer.label = bitmapKey;
                    bitmapCache.put(bitmapKey, bitmap);
                    String bitmapPath = InkBitmapUtil.saveBitmap(this.mContext, bitmap, buffer.clipRect);
                    if (bitmapPath != null) {
                        pathMap.put(bitmapKey, bitmapPath);
                    }
                }
                buffers.add(buffer);

            }
        }
        return buffers;
    }

    /**
     * A stamp qualifies when its content is "psiBitmap" and its title equals the current
     * annotation author. Its node name must also be empty on either side or match the view's. For
     * example, stamp node "A" with view node "B" is rejected, while stamp node "" is accepted.
     */
    public final boolean isPsiAnnot(Annot annot) throws OFDException {
        if (annot == null) return false;
        if (!(annot instanceof Stamp)) return false;
        Stamp stamp = (Stamp) annot;
        if (!"psiBitmap".equals(stamp.getContent())) return false;
        if (!mOfdViewCtrl.getAnnotAuthor().equals(stamp.getTitle())) return false;
        String login = stamp.getNodeName();

        if (TextUtils.isEmpty(login)) return true;
        if (TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) return true;
        if (mOfdViewCtrl.getNodeName().equals(login)) return true;
        return false;
    }

    /**
     * POINT mode draws the edited bitmap; STEP mode draws the cached image only while its buffer
     * is not dirty. In both modes the image is scaled into the buffer's dirtyRect.
     */
    public final void drawItem(Canvas canvas, EraseSnapshot item) {
        if (item.buffers != null && item.buffers.size() > 0) {
            for (int i = 0; i < item.buffers.size(); i++) {
                RenderBuffer buffer = item.buffers.get(i);
                if (eraserMode == EraserPsiModule.EraserMode.POINT) {
                    canvas.drawBitmap(buffer.bitmap, null, buffer.dirtyRect, null);
                } else {
                    if (!buffer.dirty) {
                        canvas.drawBitmap(bitmapCache.get(buffer.label), null, buffer.dirtyRect, null);
                    }
                }
            }

        }
    }

    /**
     * Does not change the stroke width; updatePaintWidth recomputes it only when onActivate or
     * setThickness calls it.
     */
    public void setEraserMode(EraserPsiModule.EraserMode mode) {
        this.eraserMode = mode;
    }

    /**
     * Makes a snapshot that later erasing cannot change. In POINT mode each buffer bitmap is
     * copied with its own canvas. In STEP mode only the dirty flag and label are copied, because
     * cached images are never edited. The annotation and rect references are shared. An item with
     * no buffers gets null buffers in the copy.
     */
    public final ArrayList<EraseSnapshot> copyList(ArrayList<EraseSnapshot> list) {
        ArrayList<EraseSnapshot> items = new ArrayList<>();
        for (EraseSnapshot item : list) {
            EraseSnapshot newItem = new EraseSnapshot();
            newItem.annot = item.annot;
            newItem.rect = item.rect;
            if (item.buffers != null && item.buffers.size() > 0) {
                LogUtil.d(TAG, "copyAnnotInfo annotInfo size====" + item.buffers.size());
                ArrayList<RenderBuffer> renderBuffers = new ArrayList<RenderBuffer>();
                for (RenderBuffer buffer : item.buffers) {
                    RenderBuffer renderBuffer = new RenderBuffer();
                    renderBuffer.dirtyRect = new RectF(buffer.dirtyRect);
                    renderBuffer.clipRect = new RectF(buffer.clipRect);
                    if (eraserMode == EraserPsiModule.EraserMode.POINT) {
                        Bitmap bitmap = buffer.bitmap;
                        Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Canvas canvasNew = new Canvas(newBitmap);
                        canvasNew.drawBitmap(buffer.bitmap, 0, 0, null);
                        renderBuffer.bitmap = newBitmap;
                        renderBuffer.canvas = canvasNew;
                    } else {
                        renderBuffer.dirty = buffer.dirty;
                        renderBuffer.label = buffer.label;
                    }
                    renderBuffer.timestamp = buffer.timestamp;
                    renderBuffer.pageIndex = buffer.pageIndex;
                    renderBuffers.add(renderBuffer);
                }
                newItem.buffers = renderBuffers;
            }
            // The item's pageIndex is copied only when the item has a snapshot bitmap.
            if (item.bitmap != null) {
                Bitmap newSnapshot = Bitmap.createBitmap(item.bitmap.getWidth(), item.bitmap.getHeight(), item.bitmap.getConfig());
                Canvas canvas = new Canvas(newSnapshot);
                canvas.drawBitmap(item.bitmap, 0, 0, null);
                newItem.bitmap = newSnapshot;
                newItem.pageIndex = item.pageIndex;
            }
            items.add(newItem);
        }
        return items;
    }

}
