/*
 * Turns touch input into freehand ink strokes on document pages and later saves them as ink
 * annotations. onTouchEvent builds each stroke twice: as a smoothed path for on-screen drawing and
 * as a list of points for saving, both divided by zoom. commitStroke stores the finished stroke
 * per page in pathsByPage and strokesByPage and pushes its page onto undoPages. undo and redo move
 * the newest stroke between those maps and the parallel redo lists. commitAll converts each
 * touched page's point lists through lineCallback, adds one annotation per page, then clears the
 * maps; deactivation, configuration changes and colour, opacity or thickness changes all call it
 * first.
 */
package app.ink.annot.handler;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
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
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;
import com.mivabex.uiextensions.annots.ink.InkModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.annots.reply.listeners.ResultCallback;
import app.annots.reply.listeners.DrawMath;
import app.ofd.ui.annots.ink.AnnotMenu;
import app.ofd.ui.annots.ink.GotoPagePanel;
import app.ofd.ui.annots.ink.InkAddAnnotTask;
import app.ofd.ui.annots.ink.InkAnnotData;
import app.ofd.ui.annots.ink.ViewStatusListener;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.PrefsHelper;
import app.ofd.freetext.util.ViewToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InkToolHandler extends AbstractToolHandler {
    /**
     * Index into PropertyBar.PB_COLORS_PENCIL that loadPrefs uses as the colour when no stored
     * colour is set.
     */
    public static int pencilColorIndex = 0;
    public static String TAG = "InkToolHandler";
    /**
     * Minimum move, in page-view pixels, along either axis before a sample joins the stroke.
     */
    public static int moveThreshold = 2;
    /**
     * Holds undone point lists; it moves in step with redoPathList, and redo takes the last
     * element of each.
     */
    public ArrayList<ArrayList<PointF>> redoLineList;
    public ArrayList<GotoPagePanel> redoPathList;
    public AddLineCallback lineCallback;
    /**
     * Start of the next curve segment in page-view coordinates, not divided by zoom; after the
     * first segment it is the previous midpoint.
     */
    public float startX;
    public float startY;
    /**
     * Last accepted point, used as the control point of the next quadratic segment.
     */
    public float lastX;
    public float lastY;
    public float midY;
    public float midX;
    /**
     * Committed but unsaved strokes per page index, with each point divided by zoom.
     */
    public Map<Integer, ArrayList<ArrayList<PointF>>> strokesByPage;
    public ArrayList<PointF> currentPoints;
    /**
     * Last point added to the stroke in page-view coordinates; reset to (0,0) once a stroke is
     * committed.
     */
    public PointF lastPoint = new PointF(0F, 0F);
    /**
     * Stack of page indices, one per committed stroke, so undo knows which page's last stroke to
     * take.
     */
    public final List<Integer> undoPages;
    public boolean drawing;
    public boolean inkOnCurrentPage;
    /**
     * Scratch objects reused on every event so that moves do not allocate.
     */
    public PointF tempPoint;
    public Rect tempRect;
    public RectF dirtyRect;
    public Paint mPaint;
    public float scaleFactor;
    public InkAnnotHandler inkAnnotHandler;
    public GotoPagePanel currentPath;
    /**
     * Divides stored coordinates; onDraw scales the canvas back by the same factor. At zoom 2, a
     * touch at x=100 is stored as 50 and drawn at 50*2=100.
     */
    public float zoom;
    /**
     * Pointer count of the latest event; two pointers end the stroke in progress.
     */
    public int pointerCount;
    public int lastPageIndex;
    public InkModule inkModule;
    /**
     * On-screen paths per page, kept in step with strokesByPage so that index i in both lists is
     * the same stroke.
     */
    public Map<Integer, ArrayList<GotoPagePanel>> pathsByPage;

    public InkToolHandler(Context context, ViewGroup parent, final OFDViewCtrl pdfViewCtrl, final InkModule inkModule, AddLineCallback callback) {
        super(context, parent, pdfViewCtrl, "Ink Module", "INK");
        this.undoPages = new ArrayList();
        this.inkOnCurrentPage = false;
        this.scaleFactor = 1F;
        this.zoom = 1F;
        this.pointerCount = -1;
        // Loads colour, thickness and opacity from preferences before any drawing happens.
        this.loadPrefs(context);
        this.inkModule = inkModule;
        this.lineCallback = callback;
        this.redoLineList = new ArrayList();
        this.redoPathList = new ArrayList();
        this.tempPoint = new PointF();
        this.tempRect = new Rect();
        this.dirtyRect = new RectF();
        this.strokesByPage = new HashMap();
        this.pathsByPage = new HashMap();
        this.mPaint = new Paint();
        this.mPaint.setStyle(android.graphics.Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        // Registers document-event and view-status listeners, each built around this handler.
        pdfViewCtrl.registerDocEventListener(new AnnotMenu(this));
        this.mOfdViewCtrl.registerViewStatusListener(new ViewStatusListener(this));
    }

    /**
     * Static accessors expose the handler's state; setZoom and setScaleFactor return the value
     * they store.
     */
    public static InkModule inkModuleOf(InkToolHandler handler) {
        return handler.inkModule;
    }

    public static float thicknessOf(InkToolHandler handler) {
        return handler.mThickness;
    }

    public static OFDViewCtrl viewCtrlOf(InkToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static Context contextOf(InkToolHandler handler) {
        return handler.mContext;
    }

    public static float setZoom(InkToolHandler handler, float zoom) {
        handler.zoom = zoom;
        return zoom;
    }

    public static float setScaleFactor(InkToolHandler handler, float scaleFactor) {
        handler.scaleFactor = scaleFactor;
        return scaleFactor;
    }

    public static OFDViewCtrl docViewCtrlOf(InkToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static int opacityOf(InkToolHandler handler) {
        return handler.mOpacity;
    }

    public static int colorOf(InkToolHandler handler) {
        return handler.mColor;
    }

    @Override
    public long getSupportedProperties() {
        // Reports the callback's getVersion value as the property mask.
        return this.lineCallback.getVersion();
    }

    @Override
    public void onActivate() {
        // Pending strokes from an earlier session are dropped; undoPages and the redo lists are
        // not touched here.
        super.onActivate();
        inkModule.onActive();
        strokesByPage.clear();
        pathsByPage.clear();
    }

    @Override
    public boolean onSingleTapConfirmed(int page, MotionEvent e) {
        // Returning false marks the tap as not consumed.
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent e) {
        return false;
    }

    /**
     * Drives one stroke at a time: down starts a path, move appends smoothed segments, and up,
     * cancel or a second pointer commits it. The method returns true for every event that passes
     * the stylus filter.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent e) {
        pointerCount = e.getPointerCount();
        // With stylus mode on a tablet, events whose first pointer has tool type other than 2 are
        // refused, so fingers do not draw.
        if (mOfdViewCtrl.isStylusEnable() && DisplayUtils.isTablet(mContext) && e.getToolType(0) != 2) {
            return false;
        }
        PointF pt = new PointF(e.getX(), e.getY());
        int validPageIdx = pageIndex;
        // The first event captures its page. Later events that arrive with another page index are
        // treated as on the captured page, which keeps one stroke on one page.
        if (mCapturedPage == -1) {
            mCapturedPage = pageIndex;
        } else if (mCapturedPage != validPageIdx) {
            validPageIdx = mCapturedPage;
        }
        // Records the page so that onDraw paints it and commitAll visits it.
        if (validPageIdx != -1 && !annotPageIndexList.contains(validPageIdx)) {
            annotPageIndexList.add(validPageIdx);
        }
        // Converts the point in place from display-view to page-view coordinates.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, validPageIdx);
        float docThickness = DrawMath.computeThickness(mOfdViewCtrl, validPageIdx, mThickness);
        // A second finger ends the stroke in progress. If nothing is being drawn, commitStroke
        // returns false and the event goes on to the action switch.
        if (pointerCount == 2 && commitStroke(validPageIdx, pt, docThickness)) {
            return true;
        }
        switch (e.getAction()) {
            // Pointer-down: a new stroke starts only when the captured page is valid; when it is
            // -1 the check fails and nothing is drawn.
            case 0:
                if (!drawing) {
                    if (mCapturedPage != -1 && validPageIdx == mCapturedPage) {
                        drawing = true;
                    }
                    if (drawing) {
                        currentPath = new GotoPagePanel();

                        // The path and point list hold zoom-divided coordinates, while startX,
                        // startY, lastX and lastY stay in page-view units.
                        currentPath.moveTo(pt.x / zoom, pt.y / zoom);
                        startX = pt.x;
                        startY = pt.y;
                        lastX = startX;
                        lastY = startY;
                        currentPoints = new ArrayList();
                        currentPoints.add(new PointF(pt.x / zoom, pt.y / zoom));
                        LogUtil.i("InkTool", "tv_pt11111.x===" + tempPoint.x + "tv_pt.y===" + tempPoint.y);
                        lastPoint.set(pt.x, pt.y);
                    }
                }
                return true;
            case 1:
            case 2:
            case 3:
                // Actions 1 to 3 share this case; move and up or cancel are told apart by the
                // named constants.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    if (drawing && currentPath != null && mCapturedPage != -1) {
                        tempPoint.set(pt);
                        // Keeps the point inside the page bounds before it is measured or stored.
                        AddLineCallback.clampToPage(mOfdViewCtrl, validPageIdx, tempPoint);

                        float tempX = Math.abs(tempPoint.x - startX);
                        float tempY = Math.abs(tempPoint.y - startY);
                        if (mCapturedPage != validPageIdx) {
                            return true;
                        }
                        // Tiny moves measured from startX/startY are ignored. With threshold 2, a
                        // move from (10,10) to (11,11.5) adds nothing.
                        if (tempX < moveThreshold && tempY < moveThreshold) {
                            return true;
                        }
                        // Dirty area starts at the new point and grows to cover every segment
                        // added by this event.
                        dirtyRect.set(tempPoint.x, tempPoint.y, tempPoint.x, tempPoint.y);

                        // Moves are batched, so each historical sample is converted and clamped
                        // like the current point before it is used.
                        for (int i = 0; i < e.getHistorySize(); ++i) {
                            tempPoint.set(e.getHistoricalX(i), e.getHistoricalY(i));
                            mOfdViewCtrl.convertDisplayViewPtToPageViewPt(tempPoint, tempPoint, validPageIdx);

                            AddLineCallback.clampToPage(mOfdViewCtrl, validPageIdx, tempPoint);
                            // A sample closer than the threshold to the last accepted point on
                            // both axes is skipped.
                            if (Math.abs(tempPoint.x - lastPoint.x) < moveThreshold && Math.abs(tempPoint.y - lastPoint.y) < moveThreshold) {
                            } else {
                                // Smoothing: each segment is a quadratic curve with the previous
                                // point as control and the midpoint as end. With last (10,10) and
                                // new (20,30) the end is (15,20).
                                midX = (lastX + tempPoint.x) / 2;
                                midY = (lastY + tempPoint.y) / 2;
                                currentPoints.add(new PointF(tempPoint.x / zoom, tempPoint.y / zoom));
                                currentPath.quadTo(lastX / zoom, lastY / zoom, midX / zoom, midY / zoom);
                                lastPoint.set(tempPoint);
                                dirtyRect.union(startX, startY);
                                dirtyRect.union(lastX, lastY);
                                dirtyRect.union(midX, midY);

                                // The next segment starts at this midpoint, so consecutive curves
                                // join without corners.
                                startX = midX;
                                startY = midY;
                                lastX = tempPoint.x;
                                lastY = tempPoint.y;
                            }
                        }
                        // The current point is always appended, without the distance check applied
                        // to historical samples.
                        tempPoint.set(pt);
                        AddLineCallback.clampToPage(mOfdViewCtrl, validPageIdx, tempPoint);

                        midX = (lastX + tempPoint.x) / 2;
                        midY = (lastY + tempPoint.y) / 2;

                        currentPoints.add(new PointF(tempPoint.x / zoom, tempPoint.y / zoom));
                        currentPath.quadTo(lastX / zoom, lastY / zoom, midX / zoom, midY / zoom);

                        lastPoint.set(tempPoint.x, tempPoint.y);
                        dirtyRect.union(startX, startY);
                        dirtyRect.union(lastX, lastY);
                        dirtyRect.union(midX, midY);

                        startX = midX;
                        startY = midY;
                        lastX = tempPoint.x;
                        lastY = tempPoint.y;

                        // Grows the rectangle by the stroke width so the stroke edges repaint.
                        // With thickness 3, (10,10,20,20) becomes (7,7,23,23).
                        dirtyRect.inset(-docThickness, -docThickness);
                        // The view invalidates in display coordinates, so the page-view rectangle
                        // is converted first.
                        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(dirtyRect, dirtyRect, validPageIdx);

                        mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(dirtyRect));
                    }
                    return true;
                } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Releases the page capture before committing; commitStroke works from
                    // validPageIdx, not mCapturedPage.
                    mCapturedPage = -1;
                    if (commitStroke(validPageIdx, pt, docThickness)) {

                    }
                    return true;
                }
        }

        return true;
    }

    /**
     * Undo is possible when the page on top of undoPages still has a stored path and point list.
     */
    public boolean canUndo() {
        if (undoPages.size() > 0) {
            // the page of the most recent stroke must still hold a stroke and its path
            lastPageIndex = undoPages.get(undoPages.size()-1);

            return pathsByPage.get(lastPageIndex) != null &&
                    strokesByPage.get(lastPageIndex).size() >= 1 &&
                    pathsByPage.get(lastPageIndex).size() >= 1;
        }
        return false;
    }

    public boolean canRedo() {
        LogUtil.d(TAG, "mRedoLineList.size()=" + redoLineList.size() + ",mRedoPathList.size()=" + redoPathList.size());

        // at least one undone stroke is available
        return redoLineList.size() >= 1 && redoPathList.size() >= 1;
    }

    /**
     * Moves the newest stroke of the page on top of undoPages onto the redo lists. undoPages must
     * not be empty, because the first line reads its last element.
     */
    public void undo() {
        lastPageIndex = undoPages.get(undoPages.size() - 1);

        ArrayList<GotoPagePanel> inkList = pathsByPage.get(lastPageIndex);
        ArrayList<ArrayList<PointF>> lineList = strokesByPage.get(lastPageIndex);

        // The stroke is moved only when both per-page lists exist and are non-empty; otherwise
        // nothing changes, including undoPages.
        if (strokesByPage.size() >= 1 && lineList != null && lineList.size() >= 1 && inkList != null && inkList.size() >= 1) {
            ArrayList<PointF> pointList = lineList.get(lineList.size() - 1);
            redoLineList.add(pointList);
            lineList.remove(pointList);
            if (lineList.size() == 0) {
                // Empty page entries are removed so strokesByPage.size() counts only pages with
                // strokes, as commitAll and onDeactivate rely on.
                strokesByPage.remove(lastPageIndex);
            }

            GotoPagePanel lastGotoPagePanel = inkList.get(inkList.size() - 1);
            redoPathList.add(lastGotoPagePanel);
            inkList.remove(lastGotoPagePanel);
            if (inkList.size() == 0) {
                pathsByPage.remove(lastPageIndex);
            }

            if (undoPages.size() > 0) {
                undoPages.remove(undoPages.size() - 1);
            }

            // The whole view repaints because the bounds of the removed stroke are not kept.
            RectF pvRect = new RectF(0.0F, 0.0F, (float) this.mOfdViewCtrl.getDisplayViewWidth(), (float) this.mOfdViewCtrl.getDisplayViewHeight());
            this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(pvRect));
        }
    }

    /**
     * Restores the newest undone stroke to the page stored in its path by commitStroke, and pushes
     * that page back onto undoPages.
     */
    public void redo() {
        LogUtil.d(TAG, "redo() is called!");

        // Both redo lists must hold an entry, because they are consumed in pairs.
        if (redoLineList.size() < 1 || redoPathList.size() < 1) {
            return;
        }

        GotoPagePanel lastPath;
        ArrayList<PointF> lastPoints;

        lastPath = redoPathList.get(redoPathList.size() - 1);
        undoPages.add(lastPath.getPageIndex());
        lastPoints = redoLineList.get(redoLineList.size() - 1);
        lastPageIndex = undoPages.get(undoPages.size() - 1);

        // The page's lists are recreated if undo removed them after their last stroke went.
        ArrayList<ArrayList<PointF>> lineList = strokesByPage.get(lastPageIndex);
        if (lineList == null) {
            lineList = new ArrayList<>();
        }
        lineList.add(lastPoints);
        strokesByPage.put(lastPageIndex, lineList);
        redoLineList.remove(lastPoints);

        ArrayList<GotoPagePanel> pathList = this.pathsByPage.get(lastPageIndex);
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        pathList.add(lastPath);
        pathsByPage.put(lastPageIndex, pathList);
        redoPathList.remove(lastPath);

        RectF pvRect = new RectF(0.0F, 0.0F, (float) this.mOfdViewCtrl.getDisplayViewWidth(), (float) this.mOfdViewCtrl.getDisplayViewHeight());
        this.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(pvRect));
    }

    /**
     * Drops all pending strokes and resets the module's undo flag; undoPages is left as it is.
     */
    public final void clearUndo() {
        LogUtil.d(TAG, "clearUndo() is called!");
        this.strokesByPage.clear();
        this.pathsByPage.clear();
        this.inkModule.clearUndoFlag();
    }

    @Override
    public void clearDate() {
        // Discards pending strokes without saving them and repaints the view.
        this.mCapturedPage = -1;
        this.pathsByPage.clear();
        this.strokesByPage.clear();
        this.mOfdViewCtrl.invalidate();
    }

    /**
     * Deletes ink annotations on the current page whose title equals the view's annotation author.
     * When an annotation has a node name, it must also equal the view's node name. Pending strokes
     * are then discarded.
     */
    public void clearLineList() throws OFDException {
        int currentPage = mOfdViewCtrl.getCurrentPage();
        LogUtil.i("ink", currentPage + "====pageIndex");
        PDFPage page = mOfdViewCtrl.getDoc().getPage(currentPage);
        int annotCount = page.getAnnotCount();
        LogUtil.i("ink", annotCount + "====count");
        ArrayList<Annot> inkAnnots = new ArrayList<>();
        // 15 is the ink annotation type
        for (int i = 0; i < annotCount; i++) {
            Annot annot = page.getAnnot(i);
            if (annot != null && annot.getType() == Annot.e_annotInk) {
                inkAnnots.add(annot);
            }
        }
        // Removal runs in a second loop so that deleting does not shift the indices read by
        // getAnnot in the first one.
        for (int i = 0; i < inkAnnots.size(); i++) {
            Ink ink = (Ink) inkAnnots.get(i);
            LogUtil.i("ink", ink.getType() + "====annot.getType()===15");
            if (ink.getType() == Annot.e_annotInk && mOfdViewCtrl.getAnnotAuthor().equals(ink.getTitle())) {
                if (TextUtils.isEmpty(ink.getNodeName())) {
                    page.removeAnnot(ink);
                } else if (mOfdViewCtrl.getAnnotAuthor().equals(ink.getTitle())
                        && mOfdViewCtrl.getNodeName().equals(ink.getNodeName())) {
                    page.removeAnnot(ink);
                }
            }
        }
        mCapturedPage = -1;
        strokesByPage.clear();
        pathsByPage.clear();
        mOfdViewCtrl.invalidate();
        // Neighbouring pages refresh whenever any ink annotation was found, even if none of them
        // matched the author.
        if (inkAnnots.size() > 0) {
            ViewToolUtil.refreshAdjacentPages(mOfdViewCtrl);
        }
    }

    /**
     * Empties both redo lists and resets the module's redo flag.
     */
    public final void clearRedo() {
        LogUtil.d(TAG, "clearRedo() is called!");
        this.redoLineList.clear();
        this.redoPathList.clear();
        this.inkModule.clearRedoFlag();
    }

    /**
     * Saves pending strokes and resets undo and redo state as the tool is switched off.
     */
    @Override
    public void onDeactivate() {
        UIExtensionsManager extensionsManager = (UIExtensionsManager) this.mOfdViewCtrl.getUIExtensionsManager();
        int size = strokesByPage.size();
        LogUtil.d(TAG, "mLineMap.size()====" + size);
        // Pops one InkModule entry from the shared undo stack for each page with strokes, but only
        // while the top entry is an InkModule.
        for (int i = 0; i < size; i++) {
            if (extensionsManager.peekUndoModule() instanceof InkModule) {
                extensionsManager.popUndoModule();
            }
        }
        // The points of an unfinished stroke join the captured page's list only if that list
        // already exists; its path is not stored.
        if (this.drawing) {
            this.drawing = false;
            if (currentPoints != null) {
                ArrayList<ArrayList<PointF>> tempList = this.strokesByPage.get(mCapturedPage);
                if (null != tempList) {
                    tempList.add(currentPoints);
                }
                currentPoints = null;
            }
            lastPoint.set(0, 0);
        }
        // Commits before clearing, because clearUndo would otherwise discard the strokes.
        this.commitAll(null);
        this.clearRedo();
        this.clearUndo();
        this.inkModule.onDeactivate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Records whether this tool is active and has strokes on the captured page, then commits
        // everything; commitAll resets mCapturedPage to -1.
        ToolHandler toolHandler = ((UIExtensionsManager) this.mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler();
        if (toolHandler == null || toolHandler != this || this.strokesByPage.get(this.mCapturedPage) == null
                || this.strokesByPage.get(this.mCapturedPage).size() <= 0) {
            this.inkOnCurrentPage = false;
        } else {
            this.inkOnCurrentPage = true;
        }
        this.commitAll(null);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Only pages touched while the tool was active are painted, in stored coordinates scaled
        // back by zoom.
        if (annotPageIndexList.contains(pageIndex)) {
            canvas.save();
            canvas.scale(zoom, zoom);
            // Paint is refreshed for each page because the stroke width depends on the page.
            setPaintProperty(mOfdViewCtrl, pageIndex, mPaint);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            if (pathsByPage.get(pageIndex) != null) {
                for (int i = 0; i < pathsByPage.get(pageIndex).size(); i++) {
                    canvas.drawPath(pathsByPage.get(pageIndex).get(i), mPaint);
                }
            }
            // The stroke in progress is drawn only on its captured page; commitStroke sets
            // currentPath to null once the stroke is stored.
            if (currentPath != null && mCapturedPage == pageIndex) {
                canvas.drawPath(currentPath, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int pageIndex, Paint paint) {
        paint.setColor(this.mColor);
        // Stored opacity is converted with opacity100To255 before it is set as the paint alpha.
        paint.setAlpha(AppDmUtil.opacity100To255(this.mOpacity));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is computed for this page by DrawMath from the tool thickness.
        float docThickness = DrawMath.computeThickness(pdfViewCtrl, pageIndex, mThickness);
        paint.setStrokeWidth(docThickness);
    }

    /**
     * A stored value of 0 means unset. Colour then falls back to the pencil palette entry at
     * pencilColorIndex, while thickness and opacity keep their current values.
     */
    public final void loadPrefs(Context context) {
        int color = PrefsHelper.getInt(context, "REVIEW_INK_COLOR_SETTING", 0);
        float thickness = PrefsHelper.getFloat(context, "REVIEW_INK_LINE_WITH_SETTING", 0.0F);
        int opacity = PrefsHelper.getInt(context, "REVIEW_INK_OPACITY_SETTING", 0);

        if (color != 0) {
            this.mColor = color;
        } else {
            this.mColor = PropertyBar.PB_COLORS_PENCIL[pencilColorIndex];
        }

        if (thickness != 0) {
            this.mThickness = thickness;
        }

        if (opacity != 0) {
            this.mOpacity = opacity;
        }
    }

    @Override
    public void setColor(int color) {
        // Setting the same value is a no-op. Otherwise pending strokes are committed first,
        // because onDraw paints every stored path with the current colour.
        if (this.mColor == color) {
            return;
        }
        this.commitAll(null);
        this.mColor = color;
    }

    @Override
    public void setOpacity(int opacity) {
        if (this.mOpacity == opacity) {
            return;
        }
        this.commitAll(null);
        this.mOpacity = opacity;
    }

    @Override
    public void setThickness(float thickness) {
        if (this.mThickness == thickness) {
            return;
        }
        // The pending strokes are committed before the new width applies to drawing.
        this.commitAll(null);
        this.mThickness = thickness;
    }

    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public String getType() {
        return "Ink Tool";
    }

    public void removeButton() {
        removeToolButton();
    }

    @Override
    public void updateToolButtonStatus() {
    }

    @Override
    public void showPropertyBar(long properties) {
        super.showPropertyBar(properties);
    }

    @Override
    public void setPropertyBarProperties(PropertyBar pb) {
        // Gives the property bar a copy of the pencil palette and the current opacity.
        int pencilColors[] = new int[PropertyBar.PB_COLORS_PENCIL.length];
        System.arraycopy(PropertyBar.PB_COLORS_PENCIL, 0, pencilColors, 0, pencilColors.length);
        pencilColors[0] = PropertyBar.PB_COLORS_PENCIL[0];

        pb.setColors(pencilColors);
        pb.setProperty(2L, this.mOpacity);
        super.setPropertyBarProperties(pb);
    }

    /**
     * Ends the stroke in progress and stores it on validPageIdx. It returns false when nothing is
     * being drawn, otherwise true after updating the undo state.
     */
    public final boolean commitStroke(int validPageIdx, PointF point, float docThickness) {
        // Only commits when a stroke is being drawn.
        if (!drawing || currentPath == null) {
            return false;
        }

        tempPoint.set(point);
        AddLineCallback.clampToPage(mOfdViewCtrl, validPageIdx, tempPoint);

        // The page is pushed onto undoPages before the path is stored; undo pops both together.
        undoPages.add(validPageIdx);

        tempPoint.set(point);
        AddLineCallback.clampToPage(mOfdViewCtrl, validPageIdx, tempPoint);

        ArrayList<ArrayList<PointF>> smoothingPointList = null;
        // A single-point stroke, such as a tap, gets a second point 0.1 away so a dot is visible.
        // A tap at (50,50) with lastX/lastY at (50,50) adds (50.1,50.1) with midpoint
        // (50.05,50.05).
        if (currentPoints.size() == 1) {
            tempPoint.x = (float) (tempPoint.x + 0.1);
            tempPoint.y = (float) (tempPoint.y + 0.1);

            midX = (lastX + tempPoint.x) / 2;
            midY = (lastY + tempPoint.y) / 2;

            LogUtil.d(TAG, "jucf1 tv_pt.x==" + tempPoint.x + ",tv_pt.y==" + tempPoint.y);
            currentPoints.add(new PointF(tempPoint.x / zoom, tempPoint.y / zoom));
            LogUtil.i("InkTool", "tv_pt44444.x===" + tempPoint.x + "tv_pt.y===" + tempPoint.y);
            currentPath.quadTo(lastX / zoom, lastY / zoom, midX / zoom, midY / zoom);

            lastPoint.set(tempPoint.x, tempPoint.y);
        }
        // Finishes the path with a straight line to the last accepted point.
        currentPath.lineTo(lastPoint.x / zoom, lastPoint.y / zoom);

        ArrayList<GotoPagePanel> inkPathList = this.pathsByPage.get(validPageIdx);
        if (inkPathList == null) {
            inkPathList = new ArrayList<>();
        }

        // The page index is stored on the path so that redo can put it back on the right page.
        this.currentPath.setPageIndex(validPageIdx);
        inkPathList.add(currentPath);
        this.pathsByPage.put(validPageIdx, inkPathList);
        currentPath = null;

        // Repaints the area around the final segments, grown by the stroke width.
        dirtyRect.set(startX, startY, startX, startY);
        dirtyRect.union(lastX, lastY);
        dirtyRect.union(midX, midY);
        dirtyRect.union(lastPoint.x, lastPoint.y);
        dirtyRect.inset(-docThickness, -docThickness);

        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(dirtyRect, dirtyRect, validPageIdx);
        mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(dirtyRect));

        smoothingPointList = this.strokesByPage.get(validPageIdx);
        if (null == smoothingPointList) {
            smoothingPointList = new ArrayList<>();
        }
        // Point lists are stored after the path, keeping the same index in both per-page lists.
        smoothingPointList.add(currentPoints);
        this.strokesByPage.put(validPageIdx, smoothingPointList);
        currentPoints = null;
        drawing = false;
        lastPoint.set(0, 0);
        // Registers one more undo step with the module.
        this.inkModule.addUndoFlag(1);

        // When a new stroke is created, the redo list is cleared
        this.clearRedo();

        ((UIExtensionsManager) this.mOfdViewCtrl.getUIExtensionsManager()).addUndoModule(this.inkModule, false);

        // Reports the new undo and redo availability to the module after the redo lists were
        // cleared.
        this.inkModule.notifyUndoStatus(this.canUndo());
        this.inkModule.notifyRedoStatus(this.canRedo());

        return true;
    }

    /**
     * Saves pending strokes as one annotation per touched page, then empties both maps.
     * mCapturedPage serves as the loop's page variable and ends at -1.
     */
    public void commitAll(ResultCallback<PDFPage, Annot, Void> callback) {
        for (int i = 0; i < annotPageIndexList.size(); i++) {
            this.mCapturedPage = annotPageIndexList.get(i);
            // A page of -1 stops the loop with return, so the maps are not cleared on that path.
            if (this.mCapturedPage == -1) {
                LogUtil.e(TAG, "页码异常，mCapturedPage=" + this.mCapturedPage);
                return;
            }
            // No stored strokes on any page means nothing to save, so the loop ends.
            if (this.strokesByPage.size() == 0) {
                LogUtil.e(TAG, "mLineMap.size = 0");
                break;
            }
            if (this.strokesByPage.get(this.mCapturedPage) == null) {
                LogUtil.e(TAG, "mLineMap.get(mCapturedPage) == null");
                continue;
            }
            if (this.strokesByPage.get(this.mCapturedPage).size() == 0) {
                LogUtil.e(TAG, "mLineMap.get(mCapturedPage).size() == 0");
                continue;
            }
            RectF bbox = new RectF();
            // The callback turns the zoom-divided points for this page into annotation points and
            // fills bbox.
            ArrayList<ArrayList<PointF>> points = this.lineCallback.convertPointLists(this.mOfdViewCtrl, this.mCapturedPage, this.strokesByPage.get(this.mCapturedPage), bbox, this.zoom);
            LogUtil.i("ink", "bbox==" + bbox);
            this.addAnnot(this.mCapturedPage, points);
        }
        this.mCapturedPage = -1;
        this.pathsByPage.clear();
        this.strokesByPage.clear();
    }

    public void addAnnot(int pageIndex, ArrayList<ArrayList<PointF>> points) {
        RectF rectF = new RectF();
        // Wraps the page index, an empty rectangle and the point lists, together with this
        // handler, into annotation data that inkAnnotHandler adds with an InkAddAnnotTask.
        InkAnnotData annotData = new InkAnnotData(this, pageIndex, rectF, points);
        inkAnnotHandler.addAnnot(pageIndex, annotData, new InkAddAnnotTask(this));
    }

    /**
     * Adds strokes given in page (PDF) coordinates to a page as one ink annotation with the tool's
     * colour, opacity and width; the addition can be undone.
     */
    public void insertInkLines(int pageIndex, ArrayList<ArrayList<PointF>> pointLists) {
        // Nothing is added for null or empty input, or before inkAnnotHandler is set.
        if (pointLists == null || pointLists.isEmpty() || inkAnnotHandler == null) {
            return;
        }
        addAnnot(pageIndex, pointLists);
    }
}
