/*
 * Turns touch input on a document view into freehand ink signatures and exports them as cropped
 * PNG images. There are two input paths. When inkSignModule reports pressure enabled, events go to
 * a DrawPenView overlay on the captured page, and deactivation crops that view's bitmap into one
 * SignatureImage. Otherwise onTouchEvent builds smoothed strokes in view, unscaled and PDF
 * coordinates, and finishStroke commits each one to parallel lists keyed by order and by page,
 * which undo and redo move together. The mCapturedPage field ties a stroke to the page it started
 * on, and scale links stored paths to the current zoom. Export walks the stroke records per page,
 * on the calling thread or on ExportImageThread.
 */
package app.annotation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.pen.DrawPenView;

import app.ink.annot.handler.InkPath;
import app.annots.reply.listeners.DrawMath;
import app.ofd.freetext.util.BitmapCropper;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the document view's draw listener, so onDraw is called per page to paint strokes on top
 * of each rendered page. The pressureMode field chooses the undo, redo and clear behaviour, while
 * inkSignModule.isPressureEnable() chooses the touch, draw and deactivate behaviour.
 */
public class InkSignToolHandler extends AbstractToolHandler implements OFDViewCtrl.IDrawEventListener {
    public static String TAG = "InkSignToolHandler";

    /**
     * Smallest movement, in page-view pixels on either axis, that adds a point to a stroke. With
     * last point (100,100), a move to (101,101.5) is ignored because both offsets are under 2.
     */
    public static int TOUCH_SLOP = 2;
    /**
     * Finished strokes in commit order, each holding PDF points. The list stays index-aligned with
     * strokeRecords and pointLists because finishStroke, undo and redo push and pop all three
     * together.
     */
    public ArrayList<InkStroke> strokes;
    public InkStroke currentStroke;
    public InkPath currentPath;
    /**
     * Paths shown during the session. onActivate rebuilds them from strokes, and finishStroke
     * appends to them.
     */
    public ArrayList<Path> drawnPaths;
    public boolean drawing = false;
    public ArrayList<PointF> currentPoints;
    public ArrayList<PointF> currentPdfPoints;
    public ArrayList<ArrayList<PointF>> pointLists;
    /**
     * Page that the current or next stroke belongs to, or -1 when no page is held. finishStroke
     * resets it, and a new down event recaptures it.
     */
    public int mCapturedPage = -1;
    /**
     * Undo moves entries into these redo stacks and redo moves them back. Each stack is popped
     * from its end.
     */
    public ArrayList<ArrayList<PointF>> redoPointLists = new ArrayList();
    public ArrayList<ArrayList<PointF>> redoPagePointLists = new ArrayList();
    public ArrayList<ArrayList<PointF>> redoPageLists = new ArrayList();
    public ArrayList<InkStroke> redoStrokes = new ArrayList();
    public ArrayList<StrokeRecord> redoStrokeRecords = new ArrayList();
    /**
     * Committed strokes with display path, PDF path, colour, thickness, 0-255 opacity and PDF
     * points. Export and getPageStrokeRect read this list.
     */
    public ArrayList<StrokeRecord> strokeRecords;
    /**
     * Static, so it is shared by every instance. The constructor replaces it each time a handler
     * is built.
     */
    public static ArrayList<Path> allPaths;
    public InkPathUtils inkPathUtils;
    public InkSignModule inkSignModule;
    public Paint mPaint;
    public float lastX;
    public float lastY;
    public PointF lastPoint = new PointF(0.0F, 0.0F);
    public PDFDoc pdfDoc;
    public float midPdfX;
    public float midPdfY;
    public float prevPdfX;
    public float prevPdfY;
    public float prevMidPdfX;
    public float prevMidPdfY;
    public float midX;
    public float midY;
    public float prevMidX;
    public float prevMidY;
    public Path viewPath;
    public Path pdfPath;
    public PointF lastPdfPoint = new PointF(0.0F, 0.0F);
    /**
     * True only when a configuration change found this handler active with strokes on
     * currentPageIndex.
     */
    public boolean activeWithStrokes = false;
    /**
     * Pages touched since activation. In non-pressure mode, onDraw paints only these pages.
     */
    public final List<Integer> annotPageIndexList = new ArrayList();
    /**
     * Page of each committed stroke in commit order. undo reads its top to pick the page, and redo
     * pushes the page stored on the restored path.
     */
    public final List<Integer> pageStack = new ArrayList();
    /**
     * Per-page view-space point lists, one per stroke. An entry is removed when undo empties it.
     */
    public Map<Integer, ArrayList<ArrayList<PointF>>> pagePointLists;
    /**
     * Per-page unscaled InkPaths that drawStrokes paints. Coordinates are divided by scale when
     * they are recorded.
     */
    public Map<Integer, ArrayList<InkPath>> pagePaths;
    public int currentPageIndex;
    public ArrayList<InkPath> redoPaths = new ArrayList();
    public AnnotRemoveTask removeTask;
    public ArrayList<Path> pdfPaths;
    /**
     * Persisted pressure preference that loadPressureSetting and setPressureEnable keep. It
     * selects the pen-view branch in undo, redo, canUndo, canRedo, clearRedo and clearUI.
     */
    public boolean pressureMode = false;
    public DrawPenView penView;
    public FrameLayout penContainer;
    /**
     * Messages posted to this handler are processed by a DocumentController bound to this
     * instance. cancelPendingMessages drops them all.
     */
    public Handler handler = new Handler(new DocumentController(this));
    /**
     * Volatile because exportInkToImage and cancel swap it from one thread while exportSignatures
     * reads it on another.
     */
    public volatile ExportImageThread exportThread;
    public Bitmap signBitmap;
    public Canvas bitmapCanvas;
    public float sourceScale = 1.0F;
    /**
     * Zoom factor between stored unscaled paths and the page view. At scale 2, a touch at
     * page-view x=300 is stored in currentPath as x=150.
     */
    public float scale = 1.0F;
    /**
     * Area of the pen view to crop into a signature, in the pen view's own coordinates. It is
     * cleared after each crop.
     */
    public Rect cropRect = null;
    public PointF currentPoint = new PointF();
    public PointF currentPdfPoint = new PointF();
    /**
     * Reused bounds of the latest curve segment, turned into a display-space region for partial
     * invalidation.
     */
    public RectF dirtyRect = new RectF();
    public RectF pdfStrokeRect = new RectF();
    /**
     * Pointer count of the last touch event. drawStrokes uses it to decide how the canvas is
     * scaled.
     */
    public int pointerCount = -1;
    /**
     * Images produced by export or cropping. Export clears and refills it, and undo empties it
     * when a page's last stroke is removed.
     */
    public ArrayList<SignatureImage> signatureImages = new ArrayList();

    /**
     * Starts with the first pencil colour and an anti-aliased stroke paint. It registers document
     * and view-status listeners that get this handler, so they can reach its state through the
     * static accessors below.
     */
    public InkSignToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, InkPathUtils utils, InkSignModule module) {
        super(context, parent, ofdViewCtrl, "Ink Module", "INKSIGN");
        this.mColor = PropertyBar.PB_COLORS_PENCIL[0];
        this.inkPathUtils = utils;
        this.inkSignModule = module;
        this.strokes = new ArrayList();
        this.strokeRecords = new ArrayList();
        this.pointLists = new ArrayList();
        this.drawnPaths = new ArrayList();
        allPaths = new ArrayList();
        this.pdfPaths = new ArrayList();
        this.pagePointLists = new HashMap();
        this.pagePaths = new HashMap();
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        ofdViewCtrl.registerDocEventListener(new DocEventHandler(this));
        ofdViewCtrl.registerViewStatusListener(new PageScaleListener(this));
    }

    /**
     * Static forwarding methods that take the handler as their first argument and return its
     * fields or call its methods. The setters among them return the value they just stored.
     */
    public static ArrayList<StrokeRecord> getStrokeRecords(InkSignToolHandler toolHandler) {
        return toolHandler.strokeRecords;
    }

    public static OFDViewCtrl getViewCtrl(InkSignToolHandler toolHandler) {
        return toolHandler.mOfdViewCtrl;
    }

    public static ArrayList<ArrayList<PointF>> getPointLists(InkSignToolHandler toolHandler) {
        return toolHandler.pointLists;
    }

    public static void notifyOperationStatus(InkSignToolHandler toolHandler) {
        toolHandler.updateOperationStatus();
    }

    public static Handler getHandler(InkSignToolHandler toolHandler) {
        return toolHandler.handler;
    }

    public static void handleSignatureImage(InkSignToolHandler toolHandler, SignatureImage signatureImage) {
        toolHandler.addSignatureImage(signatureImage);
    }

    public static ExportImageThread getExportThread(InkSignToolHandler toolHandler) {
        return toolHandler.exportThread;
    }

    public static OFDViewCtrl getOfdViewCtrl(InkSignToolHandler toolHandler) {
        return toolHandler.mOfdViewCtrl;
    }

    public static float getScale(InkSignToolHandler toolHandler) {
        return toolHandler.scale;
    }

    public static OFDViewCtrl getDocViewCtrl(InkSignToolHandler toolHandler) {
        return toolHandler.mOfdViewCtrl;
    }

    public static ArrayList<Path> getAllPaths() {
        return allPaths;
    }

    public static ArrayList<InkStroke> getStrokes(InkSignToolHandler toolHandler) {
        return toolHandler.strokes;
    }

    /**
     * Stores the zoom used to scale new points and to draw stored paths. It does not rescale paths
     * that were already recorded.
     */
    public static float setScale(InkSignToolHandler toolHandler, float scale) {
        toolHandler.scale = scale;
        return scale;
    }

    public static Rect setCropRect(InkSignToolHandler toolHandler, Rect cropRect) {
        toolHandler.cropRect = cropRect;
        return cropRect;
    }

    public static ExportImageThread setExportThread(InkSignToolHandler toolHandler, ExportImageThread exportThread) {
        toolHandler.exportThread = exportThread;
        return exportThread;
    }

    /**
     * Runs a full export on the calling thread. ExportImageThread.run uses it to do the export on
     * its own thread.
     */
    public static void runExport(InkSignToolHandler toolHandler, String path, int dpi) {
        toolHandler.exportSignatures(path, dpi);
    }

    public static float setSourceScale(InkSignToolHandler toolHandler, float sourceScale) {
        toolHandler.sourceScale = sourceScale;
        return sourceScale;
    }

    /**
     * Forwards to createSignatureImage, which reads the pen view bitmap. The pen view must
     * therefore still exist when this is called.
     */
    public static SignatureImage buildSignatureImage(InkSignToolHandler toolHandler, RectF pdfRect, int pageIndex, int pageWidth, int pageHeight, Rect dispRect) {
        return toolHandler.createSignatureImage(pdfRect, pageIndex, pageWidth, pageHeight, dispRect);
    }

    /**
     * Reports the value of inkPathUtils.getVersion() as the supported property mask.
     */
    public long getSupportedProperties() {
        return this.inkPathUtils.getVersion();
    }

    /**
     * Hands the bar a copy of the pencil palette, so the shared static array is not modified, and
     * passes the current opacity before the base class adds its own settings.
     */
    public void setPropertyBarProperties(PropertyBar propertyBar) {
        int[] colors = new int[PropertyBar.PB_COLORS_PENCIL.length];
        System.arraycopy(PropertyBar.PB_COLORS_PENCIL, 0, colors, 0, colors.length);
        colors[0] = PropertyBar.PB_COLORS_PENCIL[0];
        propertyBar.setColors(colors);
        propertyBar.setProperty(2L, this.mOpacity);
        super.setPropertyBarProperties(propertyBar);
    }

    public void showPropertyBar(long property) {
        super.showPropertyBar(property);
    }

    /**
     * Resets page capture and per-page maps, then rebuilds drawnPaths from the PDF points still
     * held in strokes. Because the per-page maps are cleared here, drawStrokes has no stored paths
     * until new strokes are finished.
     */
    public void onActivate() {
        this.inkSignModule.onActive();
        this.mCapturedPage = -1;
        this.annotPageIndexList.clear();
        this.pagePointLists.clear();
        this.pagePaths.clear();
        this.inkSignModule.setPressureSync(true);
        // Each PDF point is converted into page-view coordinates of that stroke's own page. A
        // stroke drawn on page 2 therefore lines up with page 2 at the current zoom.
        if (!this.strokes.isEmpty()) {
            for (int i = 0; i < this.strokes.size(); ++i) {
                InkStroke stroke = this.strokes.get(i);
                Path path = new Path();

                for (int k = 0; k < stroke.getPoints().size(); ++k) {
                    PointF pt = new PointF(stroke.getPoints().get(k).x, stroke.getPoints().get(k).y);
                    this.mOfdViewCtrl.convertPdfPtToPageViewPt(pt, pt, stroke.getPage());
                    // The first point gets both moveTo and lineTo to itself, so a one-point stroke
                    // still has a segment that a round-capped paint can show as a dot.
                    if (k == 0) {
                        path.moveTo(pt.x, pt.y);
                        path.lineTo(pt.x, pt.y);
                    } else {
                        path.lineTo(pt.x, pt.y);
                    }
                }

                this.drawnPaths.add(path);
            }
        }

    }

    /**
     * Records whether this handler is the current tool and currentPageIndex has at least one
     * stroke, so state can be restored after rotation or resize.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ToolHandler toolHandler = ((UIExtensionsManager)this.mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler();
        if (toolHandler != null && toolHandler == this && this.pagePointLists.get(this.currentPageIndex) != null
                && ((ArrayList)this.pagePointLists.get(this.currentPageIndex)).size() > 0) {
            this.activeWithStrokes = true;
        } else {
            this.activeWithStrokes = false;
        }

    }

    /**
     * Leaves the tool. Pressure mode crops the pen drawing into a signature image. Plain mode may
     * export, then commits any half-drawn stroke and wipes undo and redo history.
     */
    public void onDeactivate() {
        LogUtil.d(TAG, "onDeactivate() is called!");
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager)this.mOfdViewCtrl.getUIExtensionsManager();
        // Pops every InkSignModule entry from the top of the shared undo stack.
        // updateOperationStatus pushes one per stroke when no operator is set.
        while(uiExtensionsManager.peekUndoModule() instanceof InkSignModule) {
            uiExtensionsManager.popUndoModule();
        }

        // In pressure mode the pen view bitmap becomes the signature, and the plain-mode history
        // is left as it is.
        if (this.inkSignModule.isPressureEnable()) {
            this.cropInkToSignature();
            this.inkSignModule.clearUndoFlag();
        } else {
            if (this.inkSignModule.isSyncModel()) {
                // With no picture folder set, exports go to inkSign/pics under the external cache
                // directory, created with all its parents if needed.
                if (TextUtils.isEmpty(this.inkSignModule.getmPicPath())) {
                    this.inkSignModule.setmPicPath(this.mContext.getExternalCacheDir().getAbsolutePath() + "/inkSign/pics");
                    File file = new File(this.inkSignModule.getmPicPath());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                // Runs synchronously on the calling thread, so it finishes before startSignature
                // is called.
                this.exportSignatures(this.inkSignModule.getmPicPath(), this.inkSignModule.getDpi());
                this.inkSignModule.startSignature();
            }

            // A stroke still in progress is kept as a point list under mCapturedPage and as a
            // stroke. No path or StrokeRecord is built for it here.
            if (this.drawing) {
                this.drawing = false;
                if (this.currentPoints != null) {
                    this.pointLists.add(this.currentPoints);
                    ArrayList<ArrayList<PointF>> capturedLists = this.pagePointLists.get(this.mCapturedPage);
                    if (capturedLists == null) {
                        capturedLists = new ArrayList();
                        this.pagePointLists.put(this.mCapturedPage, capturedLists);
                    }

                    capturedLists.add(this.currentPoints);
                    this.currentPoints = null;
                }

                if (this.currentStroke != null) {
                    this.strokes.add(this.currentStroke);
                    this.currentStroke = null;
                }

                this.lastPoint.set(0.0F, 0.0F);
            }

            // Runs after the commit above, so a half-drawn stroke is dropped by the history reset
            // together with the rest. clearUndoHistory acts only when strokes, strokeRecords and
            // pointLists are all non-empty.
            this.drawnPaths.clear();
            this.clearUndoHistory();
            this.clearRedo();
        }

        this.inkSignModule.onDeactivate();
    }

    /**
     * Paints the ink for one rendered page. The paint is set up for that page first, so thickness
     * follows the page's zoom.
     */
    public void onDraw(int pageIndex, Canvas canvas) {
        if (this.inkSignModule.isPressureEnable()) {
            // The pen overlay belongs to a single page, so other pages draw nothing in pressure
            // mode.
            if (pageIndex != this.mCapturedPage) {
                return;
            }

            this.setPaintProperty(this.mOfdViewCtrl, pageIndex, this.mPaint);
            this.drawPenView(canvas, pageIndex);
        } else if (this.annotPageIndexList.contains(pageIndex)) {
            this.setPaintProperty(this.mOfdViewCtrl, pageIndex, this.mPaint);
            this.drawStrokes(canvas, pageIndex);
        }

    }

    /**
     * Acts only while this handler is the current tool. It then consumes the back key (key code 4)
     * by clearing the current tool handler.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        UIExtensionsManager uiextensionsManager = (UIExtensionsManager)this.mOfdViewCtrl.getUIExtensionsManager();
        ToolHandler currentToolHandler = uiextensionsManager.getCurrentToolHandler();
        if (currentToolHandler != this) {
            return false;
        } else {
            switch(i) {
                case 4:
                    uiextensionsManager.setCurrentToolHandler((ToolHandler)null);
                    return true;
                default:
                    return false;
            }
        }
    }

    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Turns one touch event into stroke data. A stroke is created on down, grows on move with
     * midpoint-smoothed quadratic curves, and is committed on up, cancel or when a second finger
     * appears. It returns true when the event is consumed.
     */
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        this.pointerCount = motionEvent.getPointerCount();
        // On a tablet with stylus-only input, any event whose first pointer is not a stylus (tool
        // type 2) is left unconsumed, so finger gestures reach the view.
        if (this.mOfdViewCtrl.isStylusEnable() && DisplayUtils.isTablet(this.mContext) && motionEvent.getToolType(0) != 2) {
            return false;
        } else if (this.inkSignModule.isPressureEnable()) {
            boolean handled = this.pressureTouch(motionEvent, pageIndex);
            this.mOfdViewCtrl.invalidate();
            return handled;
        } else {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            int workPage = pageIndex;
            // A new stroke takes its page from the touch position. During a stroke, events
            // reported on another page stay on the captured page, so a line dragged past a page
            // edge stays on its starting page.
            if (this.mCapturedPage == -1 || !this.drawing) {
                workPage = this.mOfdViewCtrl.getPageIndex(point);
                this.mCapturedPage = workPage;
            } else if (this.mCapturedPage != pageIndex) {
                workPage = this.mCapturedPage;
            }

            // The page is registered before validation, so onDraw may visit it even when
            // checkPageIndex rejects it.
            if (!this.annotPageIndexList.contains(workPage)) {
                this.annotPageIndexList.add(workPage);
            }

            // When checkPageIndex rejects the page, the event is consumed but no point is
            // recorded.
            if (!this.checkPageIndex(workPage)) {
                return true;
            } else {
                // Converts in place from display to page-view coordinates, then derives the PDF
                // point from the page-view point. Both are needed because paths are kept in both
                // spaces.
                this.mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, workPage);
                PointF pdfPt = new PointF();
                this.mOfdViewCtrl.convertPageViewPtToPdfPt(point, pdfPt, workPage);
                float thickness = DrawMath.getPageViewThickness(this.mOfdViewCtrl, workPage, this.mThickness);
                // A second finger ends the current stroke and the event is left unconsumed.
                if (this.pointerCount == 2) {
                    this.finishStroke(workPage, point, pdfPt, thickness);
                    return false;
                } else {
                    switch(motionEvent.getAction()) {
                        // ACTION_DOWN. Since mCapturedPage was set to workPage above whenever
                        // drawing is false, a down event normally starts a stroke.
                        case 0:
                            if (!this.drawing) {
                                if (this.mCapturedPage == -1 || workPage == this.mCapturedPage) {
                                    this.drawing = true;
                                }

                                if (this.drawing) {
                                    this.currentPath = new InkPath();
                                    this.viewPath = new Path();
                                    this.pdfPath = new Path();
                                    // Three paths start at the same touch: currentPath in unscaled
                                    // units (divided by scale), viewPath in page-view units for
                                    // live drawing, and pdfPath in PDF units. Example: a touch at
                                    // (300,400) with scale 2 puts currentPath at (150,200).
                                    this.currentPath.moveTo(point.x / this.scale, point.y / this.scale);
                                    this.viewPath.moveTo(point.x, point.y);
                                    this.pdfPath.moveTo(pdfPt.x, pdfPt.y);
                                    this.prevMidX = this.lastX = point.x;
                                    this.prevMidY = this.lastY = point.y;
                                    this.prevMidPdfX = pdfPt.x;
                                    this.prevMidPdfY = pdfPt.y;
                                    this.prevPdfX = pdfPt.x;
                                    this.prevPdfY = pdfPt.y;
                                    // The stroke stores PDF points only. currentPoints holds the
                                    // matching page-view points and currentPdfPoints the PDF
                                    // points for the StrokeRecord.
                                    this.currentStroke = new InkStroke();
                                    this.currentStroke.setPage(workPage);
                                    this.currentStroke.setColor(this.getColor());
                                    this.currentStroke.setOpacity(this.getOpacity());
                                    this.currentStroke.setThickness(this.getThickness());
                                    this.currentStroke.setPage(workPage);
                                    this.currentStroke.addPoint(new PointF(pdfPt.x, pdfPt.y));
                                    this.currentPoints = new ArrayList();
                                    this.currentPoints.add(new PointF(point.x, point.y));
                                    this.currentPdfPoints = new ArrayList();
                                    this.currentPdfPoints.add(new PointF(pdfPt.x, pdfPt.y));
                                    this.lastPoint.set(point.x, point.y);
                                    this.lastPdfPoint.set(pdfPt.x, pdfPt.y);
                                }
                            }

                            return true;
                        // ACTION_UP and ACTION_CANCEL both commit the stroke, so a cancelled
                        // gesture keeps what was drawn.
                        case 1:
                        case 3:
                            this.finishStroke(workPage, point, pdfPt, thickness);
                            return true;
                        // ACTION_MOVE first replays the batched historical samples, then adds the
                        // event's current position.
                        case 2:
                            this.currentPoint.set(point);
                            this.currentPdfPoint.set(pdfPt);
                            // Only the page-view point is clamped to the page. The PDF point keeps
                            // the unclamped position.
                            InkPathUtils.clampToPage(this.mOfdViewCtrl, workPage, this.currentPoint);
                            float dx = Math.abs(this.currentPoint.x - this.lastX);
                            float dy = Math.abs(this.currentPoint.y - this.lastY);
                            // The slop test uses lastX/lastY, which hold the last accepted point.
                            if (!this.drawing || this.mCapturedPage != workPage || dx < (float)TOUCH_SLOP && dy < (float)TOUCH_SLOP) {
                                return true;
                            }

                            // The dirty bounds start at the newest point and grow to cover each
                            // curve segment added below.
                            this.dirtyRect.set(this.currentPoint.x, this.currentPoint.y, this.currentPoint.x, this.currentPoint.y);
                            this.pdfStrokeRect.set(this.currentPdfPoint.x, this.currentPdfPoint.y, this.currentPdfPoint.x, this.currentPdfPoint.y);
                            for(int j = 0; j < motionEvent.getHistorySize(); ++j) {
                                this.currentPoint.set(motionEvent.getHistoricalX(j), motionEvent.getHistoricalY(j));
                                // This value is overwritten by the conversion two lines down, so
                                // the PDF point comes from the converted but not yet clamped view
                                // point.
                                this.currentPdfPoint.set(motionEvent.getHistoricalX(j), motionEvent.getHistoricalY(j));
                                this.mOfdViewCtrl.convertDisplayViewPtToPageViewPt(this.currentPoint, this.currentPoint, workPage);
                                this.mOfdViewCtrl.convertPageViewPtToPdfPt(this.currentPoint, this.currentPdfPoint, workPage);
                                InkPathUtils.clampToPage(this.mOfdViewCtrl, workPage, this.currentPoint);
                                // Historical samples are filtered by TOUCH_SLOP against lastPoint,
                                // which is updated together with lastX/lastY.
                                if (Math.abs(this.currentPoint.x - this.lastPoint.x) >= (float)TOUCH_SLOP || Math.abs(this.currentPoint.y - this.lastPoint.y) >= (float)TOUCH_SLOP) {
                                    // Midpoint smoothing: each curve runs from the previous
                                    // midpoint to the new midpoint, using the last point as
                                    // control. With last (10,10) and current (20,14), the segment
                                    // ends at (15,12) and bends toward (10,10).
                                    this.midX = (this.lastX + this.currentPoint.x) / 2.0F;
                                    this.midY = (this.lastY + this.currentPoint.y) / 2.0F;
                                    this.midPdfX = (this.prevPdfX + this.currentPdfPoint.x) / 2.0F;
                                    this.midPdfY = (this.prevPdfY + this.currentPdfPoint.y) / 2.0F;
                                    this.currentPoints.add(new PointF(this.currentPoint.x, this.currentPoint.y));
                                    this.currentPdfPoints.add(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                                    this.currentStroke.addPoint(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                                    // The same smoothing step is applied to all three paths.
                                    // currentPath uses scale-divided view coordinates, viewPath
                                    // raw view coordinates, and pdfPath the PDF point pairs.
                                    this.currentPath.quadTo(this.lastX / this.scale, this.lastY / this.scale, this.midX / this.scale, this.midY / this.scale);
                                    this.viewPath.quadTo(this.lastX, this.lastY, this.midX, this.midY);
                                    this.pdfPath.quadTo(this.prevPdfX, this.prevPdfY, this.midPdfX, this.midPdfY);
                                    this.lastPoint.set(this.currentPoint);
                                    this.lastPdfPoint.set(this.currentPdfPoint);
                                    // A quadratic curve stays inside the triangle of its start,
                                    // control and end points. The union of these three points
                                    // therefore bounds the segment.
                                    this.dirtyRect.union(this.prevMidX, this.prevMidY);
                                    this.dirtyRect.union(this.lastX, this.lastY);
                                    this.dirtyRect.union(this.midX, this.midY);
                                    this.prevMidX = this.midX;
                                    this.prevMidY = this.midY;
                                    this.lastX = this.currentPoint.x;
                                    this.lastY = this.currentPoint.y;
                                    this.prevMidPdfX = this.midPdfX;
                                    this.prevMidPdfY = this.midPdfY;
                                    this.prevPdfX = this.currentPdfPoint.x;
                                    this.prevPdfY = this.currentPdfPoint.y;
                                }
                            }

                            // The event's own position is appended without a slop check, so every
                            // move that passes the first test adds at least one point.
                            this.currentPoint.set(point);
                            this.currentPdfPoint.set(pdfPt);
                            InkPathUtils.clampToPage(this.mOfdViewCtrl, workPage, this.currentPoint);
                            this.midX = (this.lastX + this.currentPoint.x) / 2.0F;
                            this.midY = (this.lastY + this.currentPoint.y) / 2.0F;
                            this.midPdfX = (this.prevPdfX + this.currentPdfPoint.x) / 2.0F;
                            this.midPdfY = (this.prevPdfY + this.currentPdfPoint.y) / 2.0F;
                            this.currentPoints.add(new PointF(this.currentPoint.x, this.currentPoint.y));
                            this.currentPdfPoints.add(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                            this.currentStroke.addPoint(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                            this.currentPath.quadTo(this.lastX / this.scale, this.lastY / this.scale, this.midX / this.scale, this.midY / this.scale);
                            this.viewPath.quadTo(this.lastX, this.lastY, this.midX, this.midY);
                            this.pdfPath.quadTo(this.prevPdfX, this.prevPdfY, this.midPdfX, this.midPdfY);
                            this.lastPoint.set(this.currentPoint.x, this.currentPoint.y);
                            this.lastPdfPoint.set(this.currentPdfPoint.x, this.currentPdfPoint.y);
                            this.dirtyRect.union(this.prevMidX, this.prevMidY);
                            this.dirtyRect.union(this.lastX, this.lastY);
                            this.dirtyRect.union(this.midX, this.midY);
                            this.prevMidX = this.midX;
                            this.prevMidY = this.midY;
                            this.lastX = this.currentPoint.x;
                            this.lastY = this.currentPoint.y;
                            this.prevMidPdfX = this.midPdfX;
                            this.prevMidPdfY = this.midPdfY;
                            this.prevPdfX = this.currentPdfPoint.x;
                            this.prevPdfY = this.currentPdfPoint.y;
                            // Grows the bounds by the stroke width on every side, so the edges of
                            // a thick line are repainted too.
                            this.dirtyRect.inset(-thickness, -thickness);
                            // Only the area of the new segment is invalidated, in display
                            // coordinates, instead of the whole view.
                            this.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(this.dirtyRect, this.dirtyRect, workPage);
                            this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(this.dirtyRect));
                            return true;
                        default:
                            return true;
                    }
                }
            }
        }
    }

    public boolean onLongPress(int i1, MotionEvent event) {

        return false;

    }

    public void updateToolButtonStatus() {
    }

    /**
     * The colour, opacity and thickness setters do nothing when the value is unchanged. Otherwise
     * they re-apply colour and alpha to mPaint. Thickness reaches the paint only through
     * setPaintProperty on the next draw.
     */
    @Override
    public void setColor(int color) {

        if(mColor == color)
            return;

        mColor = color;
        setPaint(mColor, mOpacity);

    }

    @Override
    public void setOpacity(int opacity) {

        if(mOpacity == opacity)
            return;

        mOpacity = opacity;
        setPaint(mColor, mOpacity);

    }

    @Override
    public void setThickness(float thickness) {

        if (mThickness == thickness)
            return;

        mThickness = thickness;
        setPaint(mColor, mOpacity);

    }

    /**
     * This handler creates no signature through doSign and always answers -1.
     */
    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public void clearDate() {

    }

    @Override
    public String getType() {
        return "InkSign Tool";
    }


    /**
     * Alpha is set after colour because Paint.setColor also replaces alpha with the colour's own
     * alpha. The stored 0-100 opacity is converted first.
     */
    public void setPaint(int color, int alpha) {

        mColor = color;
        mOpacity = alpha;

        this.mPaint.setColor(mColor);

        int opacity = AppDmUtil.opacity100To255(mOpacity);
        mPaint.setAlpha(opacity);

    }

    /**
     * Configures a paint for one page: current colour and converted opacity, round caps, and a
     * width derived from mThickness for that page's zoom.
     */
    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {

        paint.setColor(mColor);

        int opacity = AppDmUtil.opacity100To255(mOpacity);
        paint.setAlpha(opacity);

        paint.setStrokeCap(Paint.Cap.ROUND);

        float thickness = DrawMath.getPageViewThickness(ofdViewCtrl, pageIndex, mThickness);
        paint.setStrokeWidth(thickness);

    }

    /**
     * Pressure mode delegates to the pen view. Otherwise the most recent stroke on the page at the
     * top of pageStack moves from every list onto the redo stacks. pageStack must be non-empty,
     * which canUndo checks.
     */
    public void undo() {

        LogUtil.d(TAG, "undo() is called!");
        if (this.pressureMode) {
            if (this.penView != null) {
                this.penView.illllllJJJJilJ1ilJ();
            }
        } else {
            // Taken from the top of the stack, so strokes are undone in reverse commit order even
            // across pages.
            this.currentPageIndex = this.pageStack.get(this.pageStack.size() - 1);
            ArrayList<InkPath> pagePaths = (ArrayList)this.pagePaths.get(this.currentPageIndex);
            ArrayList<ArrayList<PointF>> pagePointLists = (ArrayList)this.pagePointLists.get(this.currentPageIndex);
            // Nothing changes unless that page has both point lists and paths, and the global
            // lists are also non-empty.
            if (this.pagePointLists.size() >= 1 && pagePointLists != null && pagePointLists.size() >= 1 && pagePaths != null && pagePaths.size() >= 1) {
                if (this.strokes.size() >= 1 && this.strokeRecords.size() >= 1 && this.pointLists.size() >= 1) {
                    // The exported or cropped images show the whole page's ink, so they are
                    // dropped when the page's last stroke goes away.
                    if (pagePointLists.size() == 1) {
                        this.signatureImages.clear();
                    }

                    // Each list loses its own last element. This keeps them aligned only because
                    // every commit appended to all of them at once.
                    InkStroke checkStroke = this.strokes.get(this.strokes.size() - 1);
                    this.redoStrokes.add(checkStroke);
                    this.strokes.remove(checkStroke);
                    InkSignToolHandler.StrokeRecord strokeRecord = this.strokeRecords.get(this.strokeRecords.size() - 1);
                    this.redoStrokeRecords.add(strokeRecord);
                    this.strokeRecords.remove(strokeRecord);
                    ArrayList<PointF> pointList = (ArrayList)this.pointLists.get(this.pointLists.size() - 1);
                    this.redoPointLists.add(pointList);
                    this.pointLists.remove(pointList);
                    ArrayList<PointF> pagePointList = (ArrayList)pagePointLists.get(pagePointLists.size() - 1);
                    this.redoPagePointLists.add(pagePointList);
                    pagePointLists.remove(pagePointList);
                    // Empty page entries are removed, so canUndo and onConfigurationChanged see a
                    // null page.
                    if (pagePointLists.size() == 0) {
                        this.pagePointLists.remove(this.currentPageIndex);
                    }

                    InkPath p = pagePaths.get(pagePaths.size() - 1);
                    this.redoPaths.add(p);
                    pagePaths.remove(p);
                    if (pagePaths.size() == 0) {
                        this.pagePaths.remove(this.currentPageIndex);
                    }

                    // No page is pushed to a redo stack. redo recovers it from the page stored on
                    // the InkPath.
                    if (this.pageStack.size() > 0) {
                        this.pageStack.remove(this.pageStack.size() - 1);
                    }

                    // The whole display is invalidated because the removed stroke may lie anywhere
                    // on the page.
                    RectF rectF = new RectF(0.0F, 0.0F, (float)this.mOfdViewCtrl.getDisplayViewWidth(), (float)this.mOfdViewCtrl.getDisplayViewHeight());
                    this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));
                }

            }
        }
    }

    /**
     * Side effect: sets currentPageIndex to the top of pageStack, which exportSignatures later
     * reads.
     */
    public boolean canUndo() {

        boolean canUndo = false;
        if (this.pressureMode) {
            canUndo = this.penView != null && this.penView.i1illllll1Jlllllllll1lllllll();
        } else if (this.pageStack.size() > 0) {
            this.currentPageIndex = this.pageStack.get(this.pageStack.size() - 1);
            if (this.pagePaths.get(this.currentPageIndex) != null && ((ArrayList)this.pagePointLists.get(this.currentPageIndex)).size() > 0 && ((ArrayList)this.pagePaths.get(this.currentPageIndex)).size() > 0) {
                canUndo = true;
            }
        }

        return canUndo;

    }

    /**
     * Reverses undo in plain mode: the last entry of each redo stack returns to its list. The page
     * comes from the restored path, and map entries are recreated if undo removed them.
     */
    public void redo() {

        LogUtil.d(TAG, "redo() is called!");
        if (this.pressureMode) {
            if (this.penView != null) {
                this.penView.JJ1Jllllllli1illllll();
            }
        } else {
            // redoPaths is not part of this check, although the method below reads its last
            // element.
            if (this.redoStrokes.size() >= 1 && this.redoStrokeRecords.size() >= 1 && this.redoPagePointLists.size() >= 1 && this.redoPointLists.size() >= 1) {
                InkStroke checkStroke = this.redoStrokes.get(this.redoStrokes.size() - 1);
                this.strokes.add(checkStroke);
                this.redoStrokes.remove(checkStroke);
                StrokeRecord strokeRecord = this.redoStrokeRecords.get(this.redoStrokeRecords.size() - 1);
                this.strokeRecords.add(strokeRecord);
                this.redoStrokeRecords.remove(strokeRecord);
                ArrayList<PointF> pointList = (ArrayList)this.redoPointLists.get(this.redoPointLists.size() - 1);
                this.pointLists.add(pointList);
                this.redoPointLists.remove(pointList);
                // The InkPath carries its page from finishStroke, and that page is pushed back
                // onto pageStack so a later undo finds it.
                InkPath p = this.redoPaths.get(this.redoPaths.size() - 1);
                this.pageStack.add(p.getPage());

                ArrayList<PointF> pagePointList = (ArrayList)this.redoPagePointLists.get(this.redoPagePointLists.size() - 1);
                this.currentPageIndex = this.pageStack.get(this.pageStack.size() - 1);
                ArrayList<ArrayList<PointF>> pagePointLists = this.pagePointLists.get(this.currentPageIndex);
                if (pagePointLists == null) {
                    pagePointLists = new ArrayList();
                }

                pagePointLists.add(pagePointList);
                this.pagePointLists.put(this.currentPageIndex, pagePointLists);
                this.redoPagePointLists.remove(pagePointList);
                ArrayList<InkPath> pagePaths = (ArrayList)this.pagePaths.get(this.currentPageIndex);
                if (pagePaths == null) {
                    pagePaths = new ArrayList();
                }

                pagePaths.add(p);
                this.pagePaths.put(this.currentPageIndex, pagePaths);
                this.redoPaths.remove(p);
                RectF rectF = new RectF(0.0F, 0.0F, (float)this.mOfdViewCtrl.getDisplayViewWidth(), (float)this.mOfdViewCtrl.getDisplayViewHeight());
                this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));
            }

        }
    }

    /**
     * Plain mode only checks the per-page point stack and the path stack.
     */
    public boolean canRedo() {
        boolean canRedo = false;
        if (this.pressureMode) {
            canRedo = this.penView != null && this.penView.i1llllllllllllliJllllllJ();
        } else {
            canRedo = this.redoPagePointLists.size() >= 1 && this.redoPaths.size() >= 1;
        }

        return canRedo;
    }

    /**
     * Reads the saved pressure preference (default false) into pressureMode and returns it.
     */
    public boolean loadPressureSetting() {
        this.pressureMode = PrefsHelper.getBoolean(this.mContext, "INK_SIGN_PRESSURE_ENABLE_SETTING", false);
        return this.pressureMode;
    }

    /**
     * Drops all redo data in the current mode and always clears the module's redo flag.
     */
    public final void clearRedo() {
        LogUtil.d(TAG, "clearRedo() is called!");
        if (this.pressureMode) {
            if (this.penView != null) {
                this.penView.JJJlllllllllllllJi1JilJ();
            }
        } else {
            this.redoStrokes.clear();
            this.redoStrokeRecords.clear();
            this.redoPagePointLists.clear();
            this.redoPageLists.clear();
            this.redoPointLists.clear();
        }

        this.inkSignModule.clearRedoFlag();
    }

    /**
     * Leaves everything as it is, including the module's undo flag, unless strokes, strokeRecords
     * and pointLists all hold at least one entry.
     */
    public void clearUndoHistory() {
        // 清空历史记录
        if (this.strokes.size() >= 1 && this.strokeRecords.size() >= 1 && this.pointLists.size() >= 1) {
            this.strokes.clear();
            this.strokeRecords.clear();
            if (!this.drawnPaths.isEmpty()) {
                this.drawnPaths.clear();
            }

            this.pointLists.clear();
            this.signatureImages.clear();
            this.pagePointLists.clear();
            this.pagePaths.clear();
            this.inkSignModule.clearUndoFlag();
        }
    }

    /**
     * Wipes all ink in the current mode and the redo stacks, notifies the operator that both
     * stacks are empty, and repaints.
     */
    public void clearUI() {
        LogUtil.d(TAG, "clearUI() is called!");
        if (this.pressureMode) {
            LogUtil.d(TAG, "-------- 清空压感线条 --------");
            if (this.penView != null) {
                // The pen view and its container are detached and dropped. pressureTouch builds a
                // new pen view on the next touch.
                this.penContainer.removeView(this.penView);
                this.mParent.removeView(this.penContainer);
                this.penView.Jllllllill1111llllllJJi();
                this.penView = null;
            }
        } else {
            LogUtil.d(TAG, "-------- 清空原始线条 --------");
            this.clearUndoHistory();
        }

        this.clearRedo();
        if (this.inkSignModule.getInkSignModuleOperator() != null) {
            this.inkSignModule.getInkSignModuleOperator().onRedoClear();
            this.inkSignModule.getInkSignModuleOperator().onUndoClear();
        }

        if (this.mOfdViewCtrl != null) {
            this.mOfdViewCtrl.invalidate();
        }

    }

    /**
     * Runs after each committed stroke. Any new stroke makes redo history obsolete.
     */
    public final void updateOperationStatus() {

        LogUtil.d(TAG, "updateOperationStatus() is called!");
        // With an operator set, the operator tracks the undo state itself. Without one, each
        // stroke is pushed as an undo entry on the shared UI manager, and onDeactivate pops those
        // entries.
        if (this.inkSignModule.getInkSignModuleOperator() != null) {
            if (this.canRedo()) {
                this.clearRedo();
                this.inkSignModule.getInkSignModuleOperator().onRedoClear();
            }

            this.inkSignModule.getInkSignModuleOperator().onAddLine();
        } else {
            this.inkSignModule.addUndoFlag(1);
            this.clearRedo();
            ((UIExtensionsManager)this.mOfdViewCtrl.getUIExtensionsManager()).addUndoModule(this.inkSignModule, false);
            this.inkSignModule.notifyUndoStatus(this.canUndo());
            this.inkSignModule.notifyRedoStatus(this.canRedo());
        }

    }

    /**
     * Commits the stroke in progress and returns true. It returns false, changing nothing, when no
     * stroke is being drawn.
     */
    public final boolean finishStroke(int pageIndex, PointF point, PointF pdfPt, float thickness) {
        if (this.drawing && this.currentPath != null && this.viewPath != null) {
            // Records the page for undo ordering and releases the page so the next down event can
            // capture any page.
            this.pageStack.add(pageIndex);
            this.mCapturedPage = -1;
            this.currentPoint.set(point);
            this.currentPdfPoint.set(pdfPt);
            InkPathUtils.clampToPage(this.mOfdViewCtrl, pageIndex, this.currentPoint);
            this.currentPoint.set(point);
            this.currentPdfPoint.set(pdfPt);
            InkPathUtils.clampToPage(this.mOfdViewCtrl, pageIndex, this.currentPoint);
            // A tap yields one point. A second point is added 0.1 away on each axis when it equals
            // the first, so the path has a visible length: a tap at (50,50) adds (50.1,50.1).
            if (this.currentPoints.size() == 1) {
                // 只有一个点时稍作偏移，使线条可见
                if (this.currentPoint.equals(this.currentPoints.get(0))) {
                    this.currentPoint.x = (float)((double)this.currentPoint.x + 0.1);
                    this.currentPoint.y = (float)((double)this.currentPoint.y + 0.1);
                }

                if (this.currentPdfPoint.equals(this.currentPdfPoints.get(0))) {
                    this.currentPdfPoint.x = (float)((double)this.currentPdfPoint.x + 0.1);
                    this.currentPdfPoint.y = (float)((double)this.currentPdfPoint.y + 0.1);
                }

                // Same midpoint step as a move, using the possibly offset point.
                this.midX = (this.lastX + this.currentPoint.x) / 2.0F;
                this.midY = (this.lastY + this.currentPoint.y) / 2.0F;
                this.midPdfX = (this.prevPdfX + this.currentPdfPoint.x) / 2.0F;
                this.midPdfY = (this.prevPdfY + this.currentPdfPoint.y) / 2.0F;
                this.currentPoints.add(new PointF(this.currentPoint.x, this.currentPoint.y));
                this.currentPdfPoints.add(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                this.currentStroke.addPoint(new PointF(this.currentPdfPoint.x, this.currentPdfPoint.y));
                this.currentPath.quadTo(this.lastX / this.scale, this.lastY / this.scale, this.midX / this.scale, this.midY / this.scale);
                this.viewPath.quadTo(this.lastX, this.lastY, this.midX, this.midY);
                this.pdfPath.quadTo(this.prevPdfX, this.prevPdfY, this.midPdfX, this.midPdfY);
                this.lastPoint.set(this.currentPoint.x, this.currentPoint.y);
                this.lastPdfPoint.set(this.currentPdfPoint.x, this.currentPdfPoint.y);
            }

            // The smoothed curves stop at the last midpoint, so a straight line to the last real
            // point closes each path.
            this.currentPath.lineTo(this.lastPoint.x / this.scale, this.lastPoint.y / this.scale);
            this.viewPath.lineTo(this.lastPoint.x, this.lastPoint.y);
            this.pdfPath.lineTo(this.lastPdfPoint.x, this.lastPdfPoint.y);
            // The unscaled currentPath is what drawStrokes and export use later. The StrokeRecord
            // stores it as its display path together with the PDF path.
            ArrayList<InkPath> pagePath = (ArrayList)this.pagePaths.get(pageIndex);
            if (pagePath == null) {
                pagePath = new ArrayList();
            }

            this.currentPath.setPage(pageIndex);
            this.currentPath.setColor(this.mColor);
            this.currentPath.setOpacity(this.getOpacity());
            this.currentPath.setThickness(this.currentStroke.getThickness());
            pagePath.add(this.currentPath);
            this.pagePaths.put(pageIndex, pagePath);
            allPaths.add(this.currentPath);
            this.drawnPaths.add(this.currentPath);
            // Opacity is stored here in converted 0-255 form, while the InkStroke keeps the 0-100
            // value.
            this.strokeRecords.add(new StrokeRecord(pageIndex, this.currentPath, this.pdfPath, this.mColor, this.mThickness, AppDmUtil.opacity100To255(this.mOpacity), this.currentPdfPoints));
            this.pdfPaths.add(this.pdfPath);
            this.currentPath = null;
            this.viewPath = null;
            this.pdfPath = null;
            // Invalidates only the area around the last segment and the closing line, grown by the
            // stroke width.
            this.dirtyRect.set(this.prevMidX, this.prevMidY, this.prevMidX, this.prevMidY);
            this.dirtyRect.union(this.lastX, this.lastY);
            this.dirtyRect.union(this.midX, this.midY);
            this.dirtyRect.union(this.lastPoint.x, this.lastPoint.y);
            this.dirtyRect.inset(-thickness, -thickness);
            this.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(this.dirtyRect, this.dirtyRect, pageIndex);
            this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(this.dirtyRect));
            // The same currentPoints list object goes into both pointLists and the page map, so
            // undo and redo move a shared instance.
            this.pointLists.add(this.currentPoints);
            this.strokes.add(this.currentStroke);
            ArrayList<ArrayList<PointF>> pagePointLists = (ArrayList)this.pagePointLists.get(pageIndex);
            if (pagePointLists == null) {
                pagePointLists = new ArrayList();
            }

            pagePointLists.add(this.currentPoints);
            this.pagePointLists.put(pageIndex, pagePointLists);
            this.currentPoints = null;
            this.currentPdfPoints = null;
            this.currentStroke = null;
            this.drawing = false;
            this.lastPoint.set(0.0F, 0.0F);
            this.lastPdfPoint.set(0.0F, 0.0F);
            // Called last, after every list has its new entry, so canUndo and canRedo see the
            // committed stroke.
            this.updateOperationStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the pressure overlay on first use and then feeds every event to it. The event is
     * always consumed.
     */
    public final boolean pressureTouch(MotionEvent event, int pageIndex) {
        // The container is sized to the display view and the pen view to the page view, using the
        // thickness for this page.
        if (this.penView == null) {
            float thickness = DrawMath.getPageViewThickness(this.mOfdViewCtrl, pageIndex, this.mThickness);
            int pageViewWidth = this.mOfdViewCtrl.getPageViewWidth(pageIndex);
            int pageViewHeight = this.mOfdViewCtrl.getPageViewHeight(pageIndex);
            this.penView = new DrawPenView(this.mContext, this.mColor, thickness, true);
            LogUtil.d(TAG, "mOfdViewCtrl.getDisplayViewWidth()=" + this.mOfdViewCtrl.getDisplayViewWidth() + "，mOfdViewCtrl.getDisplayViewHeight=" + this.mOfdViewCtrl.getDisplayViewHeight());
            LogUtil.d(TAG, "mOfdViewCtrl.pageViewWidth=" + pageViewWidth + "，mOfdViewCtrl.pageViewHeight=" + pageViewHeight);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(this.mOfdViewCtrl.getDisplayViewWidth(), this.mOfdViewCtrl.getDisplayViewHeight());
            this.penContainer = new FrameLayout(this.mContext);
            this.penContainer.setLayoutParams(containerParams);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageViewWidth, pageViewHeight);
            // Gravity 17 centres the pen view in its container. drawPenView later places it on the
            // page rectangle.
            params.gravity = 17;
            this.penContainer.addView(this.penView, params);
            this.mParent.addView(this.penContainer);
            this.penView.setCanvasCode(1);
            // Gives the pen's brush a converter bound to this page, so the pen view can map its
            // display points to that page.
            this.penView.getStokeBrushPen().i1llllllllllllliJllllllJ(new DisplayToPageConverter(this, pageIndex));
            this.penView.setCallback(new PenDrawListener(this));
        }

        // Only the first pressure touch sets the page. onDraw and cropInkToSignature keep using
        // it.
        if (this.mCapturedPage == -1) {
            this.mCapturedPage = pageIndex;
        }

        this.penView.i1llllllllllllliJllllllJ(event);
        return true;
    }

    public void setPressureEnable(boolean enable) {

        // 设置并保存压感开关

        this.pressureMode = enable;
        PrefsHelper.setBoolean(this.mContext, "INK_SIGN_PRESSURE_ENABLE_SETTING", enable);

    }

    /**
     * Stored paths are in unscaled units, so the canvas is scaled by scale before they are
     * painted. When pointerCount is neither 1 nor 2 (for example -1 before any touch), no scaling
     * is applied.
     */
    public final void drawStrokes(Canvas canvas, int pageIndex) {
        if (this.pointerCount == 2) {
            canvas.save();
            canvas.scale(this.scale, this.scale);
        }

        try {
            // With one pointer the scale is removed again before the live stroke is drawn, because
            // viewPath is already in page-view units.
            if (this.pointerCount == 1) {
                canvas.save();
                canvas.scale(this.scale, this.scale);
            }

            if (this.pagePaths.get(pageIndex) != null) {
                int pageInkPathSize = this.pagePaths.get(pageIndex).size();

                for(int i = 0; i < pageInkPathSize; ++i) {
                    this.mPaint.setColor(this.pagePaths.get(pageIndex).get(i).getColor());
                    float actuallyWidth = DrawMath.getPageViewThickness(this.mOfdViewCtrl, pageIndex, this.pagePaths.get(pageIndex).get(i).getThickness());
                    this.mPaint.setStrokeWidth(actuallyWidth);
                    int opacityInt = AppDmUtil.opacity100To255(this.pagePaths.get(pageIndex).get(i).getOpacity());
                    this.mPaint.setAlpha(opacityInt);
                    canvas.drawPath(this.pagePaths.get(pageIndex).get(i), this.mPaint);
                }
            }

            if (this.pointerCount == 1) {
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The live stroke is drawn only on its own page. Its width is multiplied by scale, so it
        // matches the final look once the stroke is stored unscaled.
        if (this.currentStroke != null && this.currentStroke.getPage() == pageIndex && this.viewPath != null) {
            this.mPaint.setColor(this.currentStroke.getColor());
            float thickness = DrawMath.getPageViewThickness(this.mOfdViewCtrl, pageIndex, this.currentStroke.getThickness()) * this.scale;
            this.mPaint.setStrokeWidth(thickness);
            int opacity = AppDmUtil.opacity100To255(this.currentStroke.getOpacity());
            this.mPaint.setAlpha(opacity);
            canvas.drawPath(this.viewPath, this.mPaint);
        }

        if (this.pointerCount == 2) {
            canvas.restore();
        }
    }

    /**
     * Resizes and moves the pen overlay to the page's current rectangle, then passes the scaled
     * canvas to the pen view.
     */
    public final void drawPenView(Canvas canvas, int pageIndex) {
        if (this.penView != null) {
            canvas.save();
            // Tablets get twice the paint width. mPaint was just set by setPaintProperty in
            // onDraw.
            float distPercent = DisplayUtils.isTablet(this.mContext) ? 2.0F : 1.0F;
            this.penView.setStrokeWidth(this.mPaint.getStrokeWidth() * distPercent);
            this.penView.setColor(this.mColor);
            int currentAlpha = this.mPaint.getAlpha();
            // A fully opaque alpha is kept. Any other alpha is divided by four: 200 becomes 50.
            int newAlpha = currentAlpha == 255 ? currentAlpha : currentAlpha / 4;
            this.penView.setAlpha(newAlpha);
            this.penView.setScale(this.scale);
            canvas.scale(this.scale, this.scale);
            int pageWidth = this.mOfdViewCtrl.getPageViewWidth(pageIndex);
            int pageHeight = this.mOfdViewCtrl.getPageViewHeight(pageIndex);
            Rect rect = this.mOfdViewCtrl.getPageRect(pageIndex);
            ViewGroup.LayoutParams params = this.penView.getLayoutParams();
            // The layout is updated only when the page size changed, for example after zooming, to
            // avoid needless relayouts.
            if (pageWidth != params.width || pageHeight != params.height) {
                params.width = pageWidth;
                params.height = pageHeight;
                this.penView.setLayoutParams(params);
            }

            this.penView.setX((float)rect.left);
            this.penView.setY((float)rect.top);
            this.penView.i1llllllllllllliJllllllJ(canvas);
            canvas.restore();
        }
    }

    /**
     * Renders each page's strokes into a bitmap, crops it to the ink bounds, and writes PNG files.
     * It reports through onImageCreated: 0 with the file paths on success, 1 when there is nothing
     * to export, -1 on failure.
     */
    public final void exportSignatures(String path, int dpi) {
        InkSignModule.InkSignModuleInter moduleInter = this.inkSignModule.getInkSignModuleInter();
        // Export runs only in sync mode or when an export thread is registered. Otherwise it fails
        // at once with -1.
        if (this.inkSignModule.isSyncModel() || this.exportThread != null) {
            if (allPaths.size() == 0 || this.strokeRecords.size() == 0) {
                if (moduleInter != null) {
                    moduleInter.onImageCreated(1, null);
                }

                return;
            }

            // Continues when the current page has no entry or a non-empty one. An entry that
            // exists but is empty reports 1.
            if (this.pagePointLists.get(this.currentPageIndex) == null || ((ArrayList)this.pagePointLists.get(this.currentPageIndex)).size() != 0) {
                // dpi must be positive. Zero or negative reports -1.
                if (dpi <= 0) {
                    if (moduleInter != null) {
                        moduleInter.onImageCreated(-1, null);
                    }

                    return;
                }

                this.signatureImages.clear();
                if (this.pdfDoc == null) {
                    this.pdfDoc = this.mOfdViewCtrl.getDoc();
                }

                int pageCount;
                ArrayList<String> exportFiles;
                try {
                    // If the page count cannot be read, the method returns without any callback.
                    pageCount = this.pdfDoc.getPageCount();
                    exportFiles = new ArrayList();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The export draws with a paint and a bitmap of its own: mPaint belongs to the UI
                // thread, and an earlier export may still be drawing.
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Every page of the document is checked, and pages without stroke records are
                // skipped.
                for(int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
                    // An export that a newer one cancelled stops here and reports nothing.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    try {
                        boolean hasStroke = this.hasStrokesOnPage(pageIndex);
                        if (hasStroke) {
                            // The PDF bounds of the page's ink are converted into page-view pixels
                            // and then divided by scale below, to match the bitmap.
                            RectF rectF = this.getPageStrokeRect(pageIndex);
                            RectF dispRectF = new RectF();
                            this.mOfdViewCtrl.convertPdfRectToPageViewRect(rectF, dispRectF, pageIndex);
                            LogUtil.d(TAG, "rect=" + rectF);
                            int pageViewWidth = this.mOfdViewCtrl.getPageViewWidth(pageIndex);
                            int pageViewHeight = this.mOfdViewCtrl.getPageViewHeight(pageIndex);
                            // The bitmap uses the same unscaled units as the stored display paths.
                            // A 1200-pixel page view at scale 2 gives a 600-pixel bitmap, matching
                            // path coordinates of up to 600.
                            int w = (int)(pageViewWidth / this.scale);
                            int h = (int)(pageViewHeight / this.scale);
                            LogUtil.d(TAG, "w==" + w + ",h==" + h);
                            Bitmap signBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                            Canvas bitmapCanvas = new Canvas(signBitmap);
                            FileOutputStream fos = null;
                            File file = new File(path);
                            if (!file.exists()) {
                                // mkdir creates only the last folder level, so the parent of path
                                // must already exist.
                                file.mkdir();
                            }

                            // Only the name parts "temp" and ".png" are taken from this fixed
                            // name. Page 3 gives path/temp_cropped_3_<millis>.png.
                            File targetFile = new File("temp.png");
                            String outputName = targetFile.getName();
                            String filePrefix = outputName.substring(0, outputName.lastIndexOf("."));
                            String fileSuffix = outputName.substring(outputName.lastIndexOf("."));
                            outputName = path + "/" + filePrefix + "_cropped_" + pageIndex + "_" + System.currentTimeMillis() + fileSuffix;

                            file = new File(outputName);
                            // The path is listed before the file is written. A write failure
                            // returns -1 and never reports this list.
                            exportFiles.add(file.getAbsolutePath());
                            LogUtil.d(TAG, "file.getAbsolutePath()=" + file.getAbsolutePath());

                            for(int i = 0; i < this.strokeRecords.size(); ++i) {
                                if (this.strokeRecords.get(i).getPage() == pageIndex) {
                                    Path viewPathRect = new Path(this.strokeRecords.get(i).getDisplayPath());
                                    paint.setColor(this.strokeRecords.get(i).getColor());
                                    float thickness = this.strokeRecords.get(i).getThickness();
                                    // Opacity is read from strokes at the same index as the
                                    // record, which relies on the two lists staying aligned.
                                    int opacity = this.strokes.get(i).getOpacity();
                                    thickness = DrawMath.getPageViewThickness(this.mOfdViewCtrl, pageIndex, thickness);
                                    paint.setStrokeWidth(thickness);
                                    // 20 is added to the 0-100 opacity before conversion, so
                                    // exported ink comes out more opaque than on screen.
                                    opacity = AppDmUtil.opacity100To255(opacity + 20);
                                    paint.setAlpha(opacity);
                                    bitmapCanvas.drawPath(viewPathRect, paint);
                                }
                            }

                            Matrix matrix = new Matrix();
                            matrix.setScale(1.0F, 1.0F);
                            Bitmap bitmap = signBitmap;
                            // Crop origin in bitmap units, clamped to zero. Example: left 500.4 at
                            // scale 2 gives x=250.
                            int x = (int)((float)Math.round(dispRectF.left) / this.scale);
                            int y = (int)((float)Math.round(dispRectF.top) / this.scale);
                            if (x < 0) {
                                x = 0;
                            }

                            if (y < 0) {
                                y = 0;
                            }

                            // Height uses an absolute value because getPageStrokeRect builds its
                            // rectangle with top above bottom.
                            int width = (int)(dispRectF.width() / this.scale);
                            int height = Math.abs((int)(dispRectF.height() / this.scale));
                            // Width and height are trimmed to fit the bitmap. With a 600-wide
                            // bitmap, x=500 and width 250, the width becomes 100.
                            if (x + width > signBitmap.getWidth()) {
                                width = signBitmap.getWidth() - x;
                            }

                            if (y + height > signBitmap.getHeight()) {
                                height = signBitmap.getHeight() - y;
                            }

                            // The identity matrix and disabled filtering make this a plain pixel
                            // copy of the crop area.
                            Bitmap share = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, false);
                            SignatureImage signatureImage = new SignatureImage();
                            signatureImage.setFile(file);
                            signatureImage.setRect(rectF);
                            signatureImage.setPage(pageIndex);
                            this.signatureImages.add(signatureImage);

                            try {
                                fos = new FileOutputStream(file);
                                share.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                                LogUtil.d(TAG, "文件流关闭正常" + file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtil.d(TAG, "文件流关闭异常" + file.getAbsolutePath());
                                if (moduleInter != null) {
                                    moduleInter.onImageCreated(-1, null);
                                }

                                return;
                            } finally {
                                signBitmap.recycle();
                                share.recycle();
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure on a page stops the export and reports -1.
                        e.printStackTrace();
                        if (moduleInter != null) {
                            moduleInter.onImageCreated(-1, null);
                        }

                        return;
                    }
                }

                // A cancelled export does not report success.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                LogUtil.d(TAG, "图片创建成功");
                if (moduleInter != null) {
                    moduleInter.onImageCreated(0, exportFiles);
                }
            } else {
                if (moduleInter != null) {
                    moduleInter.onImageCreated(1, null);
                }

            }
        } else {
            if (moduleInter != null) {
                moduleInter.onImageCreated(-1, null);
            }

        }
    }

    /**
     * Linear scan of the records that stops at the first one on the page.
     */
    public boolean hasStrokesOnPage(int pageIndex) {
        boolean hasStroke = false;

        for(int i = 0; i < this.strokeRecords.size(); ++i) {
            if (this.strokeRecords.get(i).getPage() == pageIndex) {
                hasStroke = true;
                break;
            }
        }

        return hasStroke;
    }

    /**
     * Bounding box of the page's recorded PDF points, padded by 12 on every side. Points with x
     * 100..200 and y 300..350 give RectF(88, 362, 212, 288), so top is greater than bottom.
     */
    public RectF getPageStrokeRect(int pageIndex) {
        ArrayList<Float> xList = new ArrayList();
        ArrayList<Float> yList = new ArrayList();

        for(int i = 0; i < this.strokeRecords.size(); ++i) {
            if (this.strokeRecords.get(i).getPage() == pageIndex) {
                ArrayList<PointF> points = this.strokeRecords.get(i).getPoints();

                for(int j = 0; j < points.size(); ++j) {
                    PointF p = points.get(j);
                    xList.add(p.x);
                    yList.add(p.y);
                }
            }
        }

        float maxX;
        float maxY;
        float minX;
        float minY;
        // With no points on the page, the box is centred on (1,1), giving RectF(-11, 13, 13, -11).
        if (xList.size() == 0 || yList.size() == 0) {
            minY = maxY = minX = maxX = 1.0F;
        } else {
            maxX = Collections.max(xList);
            maxY = Collections.max(yList);
            minX = Collections.min(xList);
            minY = Collections.min(yList);
        }

        float space = 12.0F;
        return new RectF(minX - space, maxY + space, maxX + space, minY - space);
    }

    /**
     * Builds a signature image from the pen drawing inside cropRect. It does nothing unless
     * cropRect has a positive size and the pen view exists.
     */
    public final void cropInkToSignature() {
        if (this.cropRect != null && this.cropRect.width() > 0 && this.cropRect.height() > 0 && this.penView != null) {
            int pageIndex = this.mCapturedPage;
            int pageWidth = this.mOfdViewCtrl.getPageViewWidth(pageIndex);
            int pageHeight = this.mOfdViewCtrl.getPageViewHeight(pageIndex);

            LogUtil.d(TAG, "mRect newScale ==" + this.scale);
            LogUtil.d(TAG, "mRect ==" + this.cropRect);
            LogUtil.d(TAG, "mRect width==" + this.cropRect.width() + ",mRect.height()=" + this.cropRect.height());
            LogUtil.d(TAG, "mRect left==" + this.cropRect.left + ",mRect.right=" + this.cropRect.right);
            LogUtil.d(TAG, "pageViewWidth==" + pageWidth);

            LogUtil.d(TAG, "workPage ==" + pageIndex);
            LogUtil.d(TAG, "mRect mOfdViewCtrl.rect==" + this.mOfdViewCtrl.getPageRect(pageIndex));

            // 按 scale 放大后重新创建一个矩形
            float centerX = this.cropRect.centerX() * this.scale;
            float centerY = this.cropRect.centerY() * this.scale;
            // cropRect is scaled about its scaled centre, which equals scaling every edge.
            // (100,200,300,260) at scale 2 becomes (200,400,600,520).
            float width = (float)this.cropRect.width() * this.scale;
            float height = (float)this.cropRect.height() * this.scale;
            RectF newScale = new RectF(centerX - width / 2.0F, centerY - height / 2.0F, centerX + width / 2.0F, centerY + height / 2.0F);

            // 输入区域的四条边界
            int left = (int)Math.max(newScale.left, 0.0F);
            // The integer crop bounds are clamped to the page view. With an 1100-wide page, right
            // 1200 becomes 1100.
            int top = (int)Math.max(newScale.top, 0.0F);
            int right = (int)Math.min(newScale.right, (float)pageWidth);
            int bottom = (int)Math.min(newScale.bottom, (float)pageHeight);

            RectF pdfRect = new RectF();

            // 转换坐标系。
            centerX = this.cropRect.centerX() * this.scale;
            centerY = this.cropRect.centerY() * this.scale;
            width = (float)this.cropRect.width() * this.scale;
            // When cropRect starts above zero, the part above zero is removed from the height. Top
            // -20 and height 80 at scale 2 give 120 instead of 160, keeping the same centre.
            height = this.cropRect.top < 0 ? ((float)this.cropRect.height() + (float)this.cropRect.top) * this.scale : (float)this.cropRect.height() * this.scale;
            // The overlay is hidden before cropping so it no longer covers the page.
            if (this.mParent != null && this.penContainer != null) {
                this.penContainer.setVisibility(View.INVISIBLE);
            }

            RectF dispRectF = new RectF(centerX - width / 2.0F, centerY - height / 2.0F, centerX + width / 2.0F, centerY + height / 2.0F);
            this.mOfdViewCtrl.convertPageViewRectToPdfRect(dispRectF, pdfRect, pageIndex);
            // In sync mode the crop runs on the calling thread. Otherwise it goes to the shared
            // executor as an ImageCropTask with the same arguments.
            if (this.inkSignModule.isPressureSync()) {
                SignatureImage signatureImage = this.createSignatureImage(pdfRect, pageIndex, pageWidth, pageHeight, new Rect(left, top, right, bottom));
                this.addSignatureImage(signatureImage);
            } else {
                ExecutorUtil.getExecutor().execute(new ImageCropTask(this, pdfRect, pageIndex, pageWidth, pageHeight, left, top, right, bottom));
            }

        }
    }

    /**
     * The page-clamped rectangle is used when the pen bitmap has the same size as the view.
     * Otherwise the raw cropRect is used. The source bitmap is recycled and cropRect cleared
     * afterwards.
     */
    public final SignatureImage createSignatureImage(RectF pdfRect, int pageIndex, int pageWidth, int pageHeight, Rect dispRect) {
        Bitmap originBitmap = this.penView.getViewBitmap();
        String filePath;
        if (this.penView.getMeasuredWidth() == originBitmap.getWidth() && this.penView.getMeasuredHeight() == originBitmap.getHeight()) {
            LogUtil.d("inkcrop", "在原图上裁剪");
            filePath = BitmapCropper.cropToFile(this.mContext, originBitmap, dispRect);
        } else {
            LogUtil.d("inkcrop", "在压缩的图片上裁剪");
            filePath = BitmapCropper.cropToFile(this.mContext, originBitmap, this.cropRect);
        }

        originBitmap.recycle();
        this.cropRect = null;
        SignatureImage signatureImage = new SignatureImage();
        File imgFile = new File(filePath);
        signatureImage.setFile(imgFile);
        signatureImage.setRect(pdfRect);
        signatureImage.setPage(pageIndex);
        signatureImage.setHeight(pageHeight);
        signatureImage.setWidth(pageWidth);
        return signatureImage;
    }

    /**
     * The new image is in signatureImages only while startSignature runs, because the list is
     * emptied before returning. The overlay is detached and the pen view and crop reset, so the
     * next pressure touch starts fresh.
     */
    public final void addSignatureImage(SignatureImage signatureImage1) {
        this.signatureImages.add(signatureImage1);
        this.inkSignModule.startSignature();
        if (this.mParent != null && this.penContainer != null) {
            this.mParent.removeView(this.penContainer);
        }

        this.penView = null;
        this.cropRect = null;
        if (this.signatureImages != null) {
            this.signatureImages.clear();
        }

    }

    /**
     * Any running export is cancelled, which clears exportThread and interrupts it, before a new
     * thread is stored and started. The non-null field then lets exportSignatures proceed outside
     * sync mode.
     */
    public void exportInkToImage(String path, int dpi) {

        LogUtil.d(TAG, "exportInk2Image is called!");
        if (this.exportThread != null) {
            this.exportThread.cancel();
        }

        this.exportThread = new ExportImageThread(path, dpi);
        this.exportThread.start();

    }

    /**
     * A null token removes every pending callback and message from the handler.
     */
    public void cancelPendingMessages() {

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }

    }

    /**
     * One exported or cropped signature: its image file, the PDF rectangle, the page, and the
     * page-view size when the pen path created it.
     */
    public static class SignatureImage implements Serializable {
        public RectF rect;
        public int page;
        public int width;
        public int height;
        public File file;

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage() {
            return this.page;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public RectF getRect() {
            return this.rect;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return this.file;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * A stroke's style and its points in PDF coordinates. lastPoint follows the most recent
     * addPoint.
     */
    public static class InkStroke {
        public int page;
        public float thickness;
        public int opacity;
        public int color;

        public PointF lastPoint;
        public ArrayList<PointF> points = new ArrayList<>();

        public float getThickness() {
            return this.thickness;
        }

        public int getOpacity() {
            return this.opacity;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public int getColor() {
            return this.color;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public ArrayList<PointF> getPoints() {
            return this.points;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setThickness(float thickness) {
            this.thickness = thickness;
        }

        public void addPoint(PointF pt) {
            this.points.add(pt);
            this.lastPoint = pt;
        }

        public int getPage() {
            return this.page;
        }
    }

    /**
     * Committed stroke data used by export. displayPath is the scale-divided path, points are PDF
     * coordinates, and opacity is already on the 0-255 scale.
     */
    public static class StrokeRecord {
        public ArrayList<PointF> points = new ArrayList<>();
        public Path displayPath;
        public Path pdfPath;
        public int page;
        public float thickness;
        public int color;
        public int opacity;

        public StrokeRecord(int page, Path displayPath, Path pdfPath, int color, float thickness, int opacity, ArrayList<PointF> points) {
            this.page = page;
            this.displayPath = displayPath;
            this.pdfPath = pdfPath;
            this.color = color;
            this.thickness = thickness;
            this.points = points;
            this.opacity = opacity;
        }

        public float getThickness() {
            return this.thickness;
        }

        public int getPage() {
            return this.page;
        }

        public int getColor() {
            return this.color;
        }

        public ArrayList<PointF> getPoints() {
            return this.points;
        }

        public Path getDisplayPath() {
            return this.displayPath;
        }
    }

    /**
     * Runs exportSignatures off the UI thread. While it is registered in exportThread, export may
     * proceed even outside sync mode.
     */
    class ExportImageThread extends Thread {

        public String path;
        /**
         * The constructor always replaces the default of 72.
         */
        public int dpi = 72;

        public ExportImageThread(String path, int dpi) {
            this.path = path;
            this.dpi = dpi;
        }

        /**
         * Acts on whichever thread the handler currently holds, not necessarily this instance. The
         * field is cleared before the interrupt, and exportSignatures checks the interrupt flag
         * between pages.
         */
        public void cancel() {

            Thread tmp = InkSignToolHandler.getExportThread(InkSignToolHandler.this);
            InkSignToolHandler.setExportThread(InkSignToolHandler.this, null);
            if (tmp != null) {
                tmp.interrupt();
            }

        }

        @Override
        public void run() {

            InkSignToolHandler.runExport(InkSignToolHandler.this, this.path, this.dpi);

        }
    }
}
