/*
 * Pressure-sensitive ink is drawn on one page at a time. Touch points are converted to page-view
 * coordinates, divided by pageScale and fed to a native paint context that renders each stroke
 * into strokeBitmap. When a stroke ends, its padded bounds are cropped and saved to a file,
 * recorded as a RenderBuffer in undoList, and composited onto committedBitmap. onDraw paints both
 * bitmaps, scaled back up by pageScale, on inkPage. Undo and redo rebuild committedBitmap by
 * decoding the saved crops. commitAnnot hands the accumulated ink to annotHandler when the page,
 * tool state, configuration or pen properties change, and resetState recycles everything so the
 * next touch starts afresh.
 */
package app.ofd.ext.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ui.annot.stamp.PrintFileAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.gsdk.PsiPaintModuleProvider;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.annots.reply.listeners.DrawMath;
import app.ink.annot.handler.AddLineCallback;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InkPsiHost extends AbstractToolHandler {
    /**
     * Flags passed to the native paint module: the filter mode is added once per stroke, the hard
     * nib is used for a stroke's first point, and the soft nib for every later point.
     */
    public static int PATH_FILTER_MODE = 1;
    public static int NIB_MODE_SOFT = 2;
    public static int NIB_MODE_HARD = 4;

    /**
     * True from an ACTION_DOWN on the captured page until ACTION_UP, ACTION_CANCEL or
     * deactivation; move events draw only while it is set.
     */
    public boolean drawing = false;
    public ArrayList<ArrayList<PointF>> pointPaths = new ArrayList<>();
    public PointF lastPoint = new PointF(0f, 0f);
    /**
     * Native paint context created on each stroke's down event and destroyed on up, where it is
     * set back to 0.
     */
    public long paintHandle;
    /**
     * Set true only by a configuration change while this handler is the current tool and holds
     * committed ink; deactivation clears it.
     */
    public boolean needsRefresh = false;
    public static String TAG = "InkPsiToolHandler";

    /**
     * One entry per finished stroke: cacheKey is the saved crop file, dirtyRect is where the crop
     * goes in committedBitmap, and clipRect is that area scaled and converted to PDF space.
     * commitAnnot does nothing while this list is empty.
     */
    public ArrayList<RenderBuffer> undoList;
    public ArrayList<RenderBuffer> redoList= new ArrayList<>();
    /**
     * committedBitmap holds every finished stroke; strokeBitmap is the native module's target for
     * the stroke in progress and is erased after each stroke. Both are created on the first
     * drawing down event and live until resetState.
     */
    public Bitmap committedBitmap;
    public Bitmap strokeBitmap;
    public String inkFilePath = null;
    /**
     * Page that the bitmaps belong to; onDraw, invalidation and commitAnnot all use it.
     */
    public int inkPage = 0;
    /**
     * dirtyRect bounds every stroke since the last reset and drives invalidation; strokeRect
     * bounds only the current stroke and is nulled after each stroke ends. Both are in page-view
     * units divided by pageScale.
     */
    public RectF dirtyRect = null;
    public RectF strokeRect = null;
    public static int colorIndex = 0;
    public float zoomFactor = 1f;
    /**
     * Divisor applied to page-view coordinates before drawing into the bitmaps, and the multiplier
     * used to bring bitmap coordinates back when painting or invalidating.
     */
    public float pageScale = 1f;

    public app.annot.stamp.StampPsiModule annotHandler;

    /**
     * Pointer count of the latest touch event; a two-pointer event is consumed without drawing.
     */
    public int pointerCount = -1;
    public InkPsiModule module;

    /**
     * The default thickness of 5 is set before loadSettings so that a saved non-zero width
     * overrides it. Listeners for document events and view status are registered here, each
     * holding this handler.
     */
    public InkPsiHost(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl, InkPsiModule module) {
        super(context, parent, pdfViewCtrl,"Ink Module", "INK_PSI");

        mThickness = 5f;
        loadSettings(context);

        this.module = module;

        pdfViewCtrl.registerDocEventListener(new InkDocListener(this));


        PageScaleListener menu = new PageScaleListener(this);
        mOfdViewCtrl.registerViewStatusListener(menu);

        undoList = new ArrayList<RenderBuffer>();

    }


    @Override
    public String getType() {
        return "Ink Tool PSI";
    }

    @Override
    public long getSupportedProperties() {
        return 5L;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent e) {
        // In stylus mode on a tablet, an event whose first pointer is not a stylus is declined by
        // returning false.
        this.pointerCount = e.getPointerCount();

        if (mOfdViewCtrl.isStylusEnable()
                && DisplayUtils.isTablet(mContext)
                && e.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return false;
        }

        // pt stays in display coordinates; pt2 is converted into page-view coordinates and then
        // into bitmap units.
        PointF pt = new PointF(e.getX(), e.getY());
        PointF pt2 = new PointF(pt.x, pt.y);

        // The first event captures its page. Later events reporting another page are redirected to
        // the captured page, so a stroke stays on one page until up or cancel sets mCapturedPage
        // back to -1.
        if (this.mCapturedPage == -1) {
            this.mCapturedPage = pageIndex;
        } else if (this.mCapturedPage != pageIndex) {
            pageIndex = this.mCapturedPage;
        }

        if (pageIndex != -1 &&
                !annotPageIndexList.contains(pageIndex))
            annotPageIndexList.add(pageIndex);


        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt2, pt2, pageIndex);
        // Example: with pageScale 2, the page-view point (300, 100) becomes (150, 50) in bitmap
        // units.
        pt2.set(pt2.x / pageScale, pt2.y / pageScale);

        float thickness = DrawMath.computeThickness(mOfdViewCtrl, pageIndex, mThickness);

        // Two-finger events return here, after the page has been captured and recorded but before
        // anything is drawn.
        if (this.pointerCount == 2) {
            return true;
        }

        AddLineCallback.clampToPage(mOfdViewCtrl, pageIndex, pt2);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (!drawing) {
                    // Ink still held for another page goes onto that page first, and this touch
                    // only puts it there: the tool starts afresh for the next stroke.
                    if (this.committedBitmap != null && this.inkPage != this.mCapturedPage && undoList.size() > 0) {
                        commitAnnot(this.inkPage);
                        resetState();
                        return true;
                    }
                    // After the capture step, pageIndex equals mCapturedPage. This test therefore
                    // fails only when the event arrived with page -1.
                    if ((mCapturedPage != -1) && pageIndex == mCapturedPage) {
                        drawing = true;
                    }

                    if (drawing) {
                        try {
                            int pageW = mOfdViewCtrl.getPageViewWidth(this.mCapturedPage);
                            int pageH = mOfdViewCtrl.getPageViewHeight(this.mCapturedPage);

                            // The page view size divided by pageScale is passed through the
                            // display-to-page rect conversion. Its width and height size both
                            // bitmaps the first time they are created.
                            RectF pdfRect = new RectF(0, 0, pageW / pageScale, pageH / pageScale);
                            mOfdViewCtrl.convertDisplayViewRectToPageViewRect(pdfRect, pdfRect, pageIndex);


                            // Each stroke gets a fresh paint context. Colour, nib diameter (the
                            // thickness truncated to int), background and path filter are all set
                            // before the bitmap is attached and prepare is called.
                            paintHandle = PsiPaintModuleProvider.init();
                            PsiPaintModuleProvider.setFGColor(paintHandle, mColor);
                            PsiPaintModuleProvider.setPaintNibDiameter(paintHandle, (int) thickness);

                            PsiPaintModuleProvider.setBGColor(paintHandle, Color.WHITE);
                            PsiPaintModuleProvider.addPathFilter(paintHandle, PATH_FILTER_MODE);


                            // Both bitmaps are reused across strokes, so their size is fixed at
                            // the first stroke after a reset.
                            if (null == this.committedBitmap) {
                                this.committedBitmap = Bitmap.createBitmap((int) pdfRect.width(), (int) pdfRect.height(),
                                        Bitmap.Config.ARGB_4444);
                            }

                            this.inkPage = this.mCapturedPage;

                            if (this.strokeBitmap == null) {
                                this.strokeBitmap = Bitmap.createBitmap((int) pdfRect.width(), (int) pdfRect.height(),
                                        Bitmap.Config.ARGB_4444);
                            }
                            PsiPaintModuleProvider.attachDIB(paintHandle, strokeBitmap);

                            PsiPaintModuleProvider.prepare(paintHandle);

                            PsiPaintModuleProvider.addPoint(paintHandle, pt2.x, pt2.y, e.getPressure(), NIB_MODE_HARD);

                            PsiPaintModuleProvider.render(paintHandle);

                            updateDirtyRect(pt2);

                        } catch (OFDException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (drawing && mCapturedPage != -1) {
                    try {
                        // Samples batched since the previous move event are converted, clamped and
                        // added in order before the event's current point, so fast motion keeps
                        // every sample. The stroke is then rendered once and only the dirty area
                        // is invalidated.
                        int size = e.getHistorySize();

                        for (int idx = 0; idx < size; idx++) {
                            float px = e.getHistoricalX(idx);
                            float py = e.getHistoricalY(idx);
                            float pressure = e.getHistoricalPressure(idx);

                            pt2.set(px, py);
                            mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt2, pt2, pageIndex);
                            pt2.set(pt2.x / pageScale, pt2.y / pageScale);

                            AddLineCallback.clampToPage(mOfdViewCtrl, pageIndex, pt2);

                            PsiPaintModuleProvider.addPoint(paintHandle, pt2.x, pt2.y, pressure, NIB_MODE_SOFT);
                            updateDirtyRect(pt2);
                        }

                        pt2.set(e.getX(), e.getY());
                        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt2, pt2, pageIndex);
                        pt2.set(pt2.x / pageScale, pt2.y / pageScale);
                        AddLineCallback.clampToPage(mOfdViewCtrl, pageIndex, pt2);
                        PsiPaintModuleProvider.addPoint(paintHandle, pt2.x, pt2.y, e.getPressure(), NIB_MODE_SOFT);
                        updateDirtyRect(pt2);

                        PsiPaintModuleProvider.render(paintHandle);

                        invalidateDirty();
                    } catch (OFDException exception) {
                        exception.printStackTrace();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Capture is released on every up or cancel, even one that drew nothing.
                lastPoint.set(0, 0);
                mCapturedPage = -1;
                // A touch that drew nothing has no stroke to keep.
                if (!drawing) {
                    break;
                }
                drawing = false;

                try {
                    updateDirtyRect(pt2);
                    // The current stroke's padded bounds are cropped from strokeBitmap. A copy is
                    // scaled back up and converted to PDF space. Example: a strokeRect of
                    // (10,20,50,60) at pageScale 2 becomes (20,40,100,120) before the conversion.
                    Bitmap cropBmp = InkBitmapUtil.cropBitmap(strokeBitmap, strokeRect);
                    RectF _strokeRect = new RectF(strokeRect);


                    _strokeRect.set(strokeRect.left * pageScale, strokeRect.top * pageScale, strokeRect.right * pageScale, strokeRect.bottom * pageScale);

                    mOfdViewCtrl.convertPageViewRectToPdfRect(_strokeRect, _strokeRect, pageIndex);

                    String fileName = InkBitmapUtil.saveBitmap(mContext, cropBmp, _strokeRect);
                    if (paintHandle != 0) {
                        PsiPaintModuleProvider.destroy(paintHandle);
                        paintHandle = 0;
                    }

                    RenderBuffer undoItem = new RenderBuffer();

                    undoItem.cacheKey = fileName;

                    // The undo entry keeps the strokeRect object itself. Nulling the field just
                    // below makes the next stroke's updateDirtyRect build a new rect instead of
                    // enlarging this one.
                    undoItem.dirtyRect = strokeRect;
                    undoItem.clipRect = _strokeRect;


                    undoList.add(undoItem);


                    strokeRect = null;

                    // strokeBitmap is erased so the next stroke starts blank. The crop is drawn
                    // onto committedBitmap at its bitmap-unit rect, then recycled once the canvas
                    // has been detached.
                    if (this.strokeBitmap != null) {
                        this.strokeBitmap.eraseColor(Color.TRANSPARENT);
                    }

                    Canvas strokeDrawCanvas = new Canvas(committedBitmap);
                    strokeDrawCanvas.drawBitmap(cropBmp, null, undoItem.dirtyRect, null);
                    strokeDrawCanvas.setBitmap(null);
                    cropBmp.recycle();

                    // A new stroke invalidates any redo history. The module is then registered
                    // with the manager and the undo and redo availability is reported.
                    module.addUndoFlag(1);
                    clearRedoList();
                    ((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).addUndoModule(module,false);
                    module.notifyUndoStatus(canUndo());
                    module.notifyRedoStatus(canRedo());

                } catch (OFDException exception) {
                    exception.printStackTrace();
                }
                break;
        }

        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {

        // The committed strokes are drawn first and the stroke in progress over them. Both bitmaps
        // are in bitmap units, so the canvas is scaled by pageScale, and nothing is drawn on any
        // page other than inkPage.
        if (this.committedBitmap != null && this.inkPage == pageIndex) {
            canvas.save();
            canvas.scale(this.pageScale, this.pageScale);
            canvas.drawBitmap(this.committedBitmap, 0, 0, null);

            // stroke last
            if (this.strokeBitmap != null) {
                canvas.drawBitmap(this.strokeBitmap, 0, 0, null);
            }
            canvas.restore();

        }
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent e) {

        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent e) {
        return false;
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Every activation discards ink and history left from the previous session.
        resetState();
        module.onActive();
    }

    @Override
    public void onDeactivate() {
        needsRefresh = false;
        // An unfinished stroke is dropped rather than recorded. The strokes already in undoList
        // are then committed to inkPage.
        if (drawing) {
            drawing = false;
            lastPoint.set(0, 0);
        }

        commitAnnot(this.inkPage);
        module.onDeactivate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // needsRefresh records whether this tool was active with ink at the change. The ink is
        // committed either way.
        ToolHandler toolHandler = ((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler();
        if (toolHandler != null && toolHandler == this && this.committedBitmap != null) {
            needsRefresh = true;
        } else {
            needsRefresh = false;
        }
        commitAnnot(this.inkPage);
    }


    public boolean canUndo() {
        return undoList != null && undoList.size() > 0;
    }

    public boolean canRedo() {
        return redoList != null && redoList.size() > 0;
    }


    /**
     * The last stroke moves to redoList. If strokes remain, committedBitmap is cleared and each
     * remaining crop is decoded from its file and redrawn in order; otherwise the bitmap is simply
     * cleared. The invalidated area is dirtyRect, which spans every stroke since the last reset.
     */
    public void undo() {
        if (canUndo()) {
            RenderBuffer undoItem = undoList.remove(undoList.size() - 1);
            redoList.add(undoItem);


            if (undoList != null && undoList.size() > 0) {
                if (this.committedBitmap != null) {
                    this.committedBitmap.eraseColor(Color.TRANSPARENT);

                    for (int i = 0; i < undoList.size(); i++) {
                        RenderBuffer temUndoItem = undoList.get(i);

                        Canvas canvas = new Canvas(committedBitmap);

                        Bitmap clipBm = BitmapFactory.decodeFile(temUndoItem.cacheKey);
                        canvas.drawBitmap(clipBm, null, temUndoItem.dirtyRect, null);
                        canvas.setBitmap(null);
                        clipBm.recycle();
                    }
                }
            } else if (this.committedBitmap != null) {
                committedBitmap.eraseColor(Color.TRANSPARENT);
            }
            invalidateDirty();
        }
    }


    /**
     * The restored stroke goes back on undoList and every listed crop is redrawn over the current
     * committedBitmap without clearing it first.
     */
    public void redo() {
        if (canRedo()) {
            RenderBuffer undoItem = redoList.remove(redoList.size() - 1);
            undoList.add(undoItem);

            for (int i = 0; i < undoList.size(); i++) {
                RenderBuffer temUndoItem = undoList.get(i);

                Canvas canvas = new Canvas(committedBitmap);
                Bitmap clipBm = BitmapFactory.decodeFile(temUndoItem.cacheKey);
                canvas.drawBitmap(clipBm, null, temUndoItem.dirtyRect, null);
                clipBm.recycle();
                canvas.setBitmap(null);
            }
            invalidateDirty();
        }
    }

    /**
     * Clears only the module's undo flag; undoList and redoList are left untouched.
     */
    public final void clearUndo2() {
        LogUtil.d(TAG, "clearUndo() is called!");
        module.clearUndoFlag();
    }

    /**
     * Returns without effect when there is no committed bitmap, when dirtyRect exists but is
     * empty, or when no strokes are recorded. Otherwise it passes an adapter over this handler and
     * page, plus a SealDeactivateListener, to annotHandler. It does not clear any state itself.
     */
    public void commitAnnot(int pageIndex) {
        if (this.committedBitmap == null || (this.dirtyRect != null && this.dirtyRect.isEmpty())) {
            return;
        }

        if (undoList.size() == 0) {
            return;
        }

        PrintFileAdapter adapter = new PrintFileAdapter(this, pageIndex);
        SealDeactivateListener annotModifyUndoListener = new SealDeactivateListener(this);
        annotHandler.addAnnot(pageIndex, adapter, annotModifyUndoListener);
    }

    /**
     * Both bitmaps are recycled and nulled, so the next drawing down event recreates them at the
     * current page size. The undo and redo lists, the capture, both rects, the module's undo flag
     * and inkFilePath are cleared too.
     */
    public final void resetState() {
        if (this.committedBitmap != null) {
            new WeakReference<>(this.committedBitmap);
            this.committedBitmap.recycle();
            this.committedBitmap = null;
        }

        undoList.clear();

        if (this.strokeBitmap != null) {
            new WeakReference<>(this.strokeBitmap);
            this.strokeBitmap.recycle();
            this.strokeBitmap = null;
        }


        this.mCapturedPage = -1;


        this.dirtyRect = null;
        this.strokeRect = null;


        clearRedoList();
        clearUndo2();

        inkFilePath = null;
        System.gc();
    }


    /**
     * dirtyRect is multiplied back by pageScale, converted from page-view to display coordinates
     * for inkPage, and truncated to ints for the partial invalidate.
     */
    public final void invalidateDirty() {
        if (this.committedBitmap != null && this.dirtyRect != null) {
            RectF viewRect = new RectF(this.dirtyRect.left * pageScale, this.dirtyRect.top * pageScale,
                    this.dirtyRect.right * pageScale, this.dirtyRect.bottom * pageScale);
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(viewRect, viewRect, this.inkPage);
            mOfdViewCtrl.invalidate((int) viewRect.left, (int) viewRect.top,
                    (int) viewRect.right, (int) viewRect.bottom);
        }
    }

    /**
     * The point is padded by twice the thickness on every side, with left and top held at 0 or
     * above. The padded corners are unioned into both rects, which are then snapped outward to
     * whole pixels. Example: point (100.7, 40.2) with thickness 3 truncates to (100, 40) and adds
     * (94,34)–(106,46). The first point of a stroke starts strokeRect as a zero-size rect at that
     * point.
     */
    public final void updateDirtyRect(PointF pagePt) {

        int left1 = (int) pagePt.x;
        int top1 = (int) pagePt.y;
        int right1 = left1;
        int bottom1 = top1;
        if (dirtyRect == null) {
            dirtyRect = new RectF(left1, top1, right1, bottom1);
        }
        if (strokeRect == null) {
            strokeRect = new RectF(left1, top1, right1, bottom1);
        }

        int index = this.inkPage;
        // Thickness is computed for inkPage, not for the page of the current event.
        float thickness = DrawMath.computeThickness(mOfdViewCtrl, index, mThickness);


        float realWidth = thickness * 2f;

        float _stroke_left1 = (left1 - realWidth < 0) ? 0 : left1 - realWidth;
        float _stroke_top1 = (top1 - realWidth < 0) ? 0 : top1 - realWidth;

        float _stroke_right1 = (right1 + realWidth) == 0 ? 0 : right1 + realWidth;
        float _stroke_bottom1 = (bottom1 + realWidth) == 0 ? 0 : bottom1 + realWidth;

        if (dirtyRect != null) {
            dirtyRect.union(_stroke_left1, _stroke_top1);
            dirtyRect.union(_stroke_right1, _stroke_bottom1);

            dirtyRect.set((int) Math.floor(dirtyRect.left),
                    (int) Math.floor(dirtyRect.top), (int) Math.ceil(dirtyRect.right), (int) Math.ceil(dirtyRect.bottom));
        }

        if (strokeRect != null) {

            strokeRect.union(_stroke_left1, _stroke_top1);
            strokeRect.union(_stroke_right1, _stroke_bottom1);

            strokeRect.set((int) Math.floor(strokeRect.left),
                    (int) Math.floor(strokeRect.top), (int) Math.ceil(strokeRect.right), (int) Math.ceil(strokeRect.bottom));
        }
    }

    public void clearRedoList() {
        if (redoList != null) {
            redoList.clear();
        }

    }

    /**
     * Saved values apply only when non-zero. A zero colour falls back to the pencil palette entry
     * at colorIndex, and a zero width keeps the current thickness.
     */
    public final void loadSettings(Context context) {
        int _ink_color = PrefsHelper.getInt(context, "PSI_INK_COLOR_SETTING", 0);
        float _ink_line_with = PrefsHelper.getFloat(context, "PSI__INK_LINE_WITH_SETTING", 0.0f);

        if (_ink_color != 0) {
            mColor = _ink_color;
        } else {
            mColor = PropertyBar.PB_COLORS_PENCIL[colorIndex];
        }

        if (_ink_line_with != 0) {
            mThickness = _ink_line_with;
        }
    }

    @Override
    public void clearDate() {
        LogUtil.d(TAG, "clearDate");
        resetState();
        mOfdViewCtrl.invalidate();
    }

    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public void setThickness(float thickness) {
        // Setting the same value does nothing. Otherwise the ink drawn so far is committed with
        // the old thickness, and the in-progress stroke bitmap and its bounds are cleared.
        if (this.mThickness == thickness) {
            return;
        }
        commitAnnot(this.inkPage);
        this.mThickness = thickness;

        if (this.strokeBitmap != null) {
            this.strokeBitmap.eraseColor(Color.TRANSPARENT);
        }

        strokeRect = null;
    }

    @Override
    public void setColor(int color) {
        // Same pattern as setThickness: an unchanged value is ignored, and ink drawn so far is
        // committed before the new colour takes effect.
        if (this.mColor == color) {
            return;
        }

        commitAnnot(this.inkPage);
        this.mColor = color;

        if (this.strokeBitmap != null) {
            this.strokeBitmap.eraseColor(Color.TRANSPARENT);
        }


        strokeRect = null;
    }

    @Override
    public void setOpacity(int alpha) {
        // Pending ink is committed before the opacity changes; the stroke bitmap is left as it is.
        if (this.mOpacity == alpha) {
            return;
        }

        commitAnnot(this.inkPage);
        this.mOpacity = alpha;
    }


    @Override
    public void setPropertyBarProperties(PropertyBar propertyBar) {

        // The property bar gets a copy of the pencil palette and the current opacity before the
        // superclass applies the remaining properties.
        int[] colors = new int[PropertyBar.PB_COLORS_PENCIL.length];
        System.arraycopy(PropertyBar.PB_COLORS_PENCIL, 0, colors, 0, colors.length);
        colors[0] = PropertyBar.PB_COLORS_PENCIL[0];

        propertyBar.setColors(colors);
        propertyBar.setProperty(2L, mOpacity);

        super.setPropertyBarProperties(propertyBar);
    }

    @Override
    public void showPropertyBar(long property) {
        super.showPropertyBar(property);
    }

    @Override
    public void setPaintProperty(OFDViewCtrl view, int pageIndex, Paint paint) {

    }

    @Override
    public void updateToolButtonStatus() {


    }
    // Accessors used by the listener and stamp-group classes of app.annot.stamp / app.ofd.ui.annot.stamp.
    public static Context getContext(InkPsiHost handler) {
        return handler.mContext;
    }

    public static OFDViewCtrl getViewController(InkPsiHost handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getOfdView(InkPsiHost handler) {
        return handler.mOfdViewCtrl;
    }

    public static InkPsiModule getModule(InkPsiHost handler) {
        return handler.module;
    }

    public static void resetStateFor(InkPsiHost handler) {
        handler.resetState();
    }

    public static void setZoomFactor(InkPsiHost handler, float zoom) {
        handler.zoomFactor = zoom;
    }

    /**
     * A new pageScale applies to later touch conversion, drawing and invalidation. The bitmaps
     * keep the size they were created with until resetState.
     */
    public static void setPageScale(InkPsiHost handler, float scale) {
        handler.pageScale = scale;
    }

    public static float getPageScale(InkPsiHost handler) {
        return handler.pageScale;
    }

    /**
     * Returns the handler's own list, so callers see and can change the live undo entries.
     */
    public static ArrayList<RenderBuffer> getUndoList(InkPsiHost handler) {
        return handler.undoList;
    }

    public static String getInkFilePath(InkPsiHost handler) {
        return handler.inkFilePath;
    }

    public static RectF getDirtyRect(InkPsiHost handler) {
        return handler.dirtyRect;
    }

    public static app.annot.stamp.StampPsiModule getAnnotHandler(InkPsiHost handler) {
        return handler.annotHandler;
    }
    /**
     * These static wrappers pass through to the superclass getters for the current pen settings.
     */
    public static float getThickness(InkPsiHost handler) {
        return handler.getThickness();
    }

    public static int getColor(InkPsiHost handler) {
        return handler.getColor();
    }

    public static int getOpacity(InkPsiHost handler) {
        return handler.getOpacity();
    }
}
