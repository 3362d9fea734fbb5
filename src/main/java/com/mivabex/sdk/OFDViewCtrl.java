/*
 * Shows an opened document as a scrollable, zoomable strip of page bitmaps inside a FrameLayout.
 * Page sizes read from the document feed relayout, which stores each page's rectangle in a layout
 * space that the scroll offsets and the zoom map onto the view. Navigation, hit tests and the
 * coordinate converters all read those rectangles. Rendering goes page by page through an
 * eight-entry bitmap cache keyed by page, size, rotation and night mode. onDraw paints the cached
 * bitmaps, then the draw listeners and the extensions manager in page view coordinates, while
 * touches go to the extensions manager first and then to the scale and gesture detectors that
 * scroll and zoom.
 */
package com.mivabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.utils.LocalSettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The document view: lays the pages of the open document out (one page, continuous or two side by
 * side), renders the visible ones through the engine, scrolls, zooms and turns pages, converts
 * between the document's, the page view's and the view's coordinates, and tells its listeners
 * about the document and page events.
 */
public class OFDViewCtrl extends FrameLayout {
    private static final String TAG = "OFDViewCtrl";
    /**
     * The three layout modes. setPageLayoutMode ignores any other value. In relayout only FACING
     * changes where pages are placed, while SINGLE only changes the gap between pages.
     */
    public static final int PAGELAYOUTMODE_SINGLE = 1;
    public static final int PAGELAYOUTMODE_CONTINUOUS = 2;
    public static final int PAGELAYOUTMODE_FACING = 3;

    /** The tool layer that the reader's extensions manager puts over the pages. */
    public interface UIExtensionsManager {
        /**
         * Called from onTouchEvent before the view's own gesture handling, with the touched page,
         * or the current page when the touch falls between pages. Returning true keeps the event
         * from the scale and gesture detectors.
         */
        boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

        /**
         * Called on a long press only when the press lands on a page; its result is not read.
         */
        boolean onLongPress(int pageIndex, MotionEvent motionEvent);

        /**
         * Called on a confirmed single tap on a page before the double-tap listeners are asked;
         * true stops them from being asked.
         */
        boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

        /**
         * Called after the draw listeners for each drawn page, with the canvas translated to the
         * page's top left, so it draws in page view coordinates.
         */
        void onDraw(int pageIndex, Canvas canvas);

        /** The annotation being edited, which the view leaves for the tools to draw. */
        Annot getFocusAnnot();

        boolean shouldViewCtrlDraw(Annot annot);
    }

    public interface IDocEventListener {
        void onDocWillOpen();

        void onDocOpened(PDFDoc doc, int errCode);

        void onDocWillClose(PDFDoc doc);

        void onDocClosed(PDFDoc doc, int errCode);

        void onDocWillSave(PDFDoc doc);

        void onDocSaved(PDFDoc doc, int errCode);
    }

    public interface IDocEventListener3 extends IDocEventListener {
        /**
         * saveDocument calls only this overload on listeners of this type, passing the path or the
         * bytes written. saveDoc calls the two-argument onDocSaved on every listener.
         */
        void onDocSaved(PDFDoc doc, Object data, int errCode);
    }

    public interface IDrawEventListener {
        /**
         * Called in onDraw for each drawn page, with the canvas moved to that page's top left.
         */
        void onDraw(int pageIndex, Canvas canvas);
    }

    public interface DrawTopEventListener {
        /**
         * Called once per frame after all pages, in view coordinates, so it draws over them.
         */
        void onDraw(Canvas canvas);
    }

    public interface IPageEventListener {
        /**
         * Fired by setCurrentPage only when the page number actually changes. After a document is
         * set, the first call has -1 as the old page.
         */
        void onPageChanged(int oldPageIndex, int curPageIndex);

        /**
         * gotoPage fires it after scrolling, and after any onPageChanged.
         */
        void onPageJumped();

        /**
         * Both come from updateVisiblePages, which compares the pages meeting the view before and
         * after a move and reports the invisible ones first.
         */
        void onPageVisible(int pageIndex);

        void onPageInvisible(int pageIndex);
    }

    public interface IPageEventListener2 extends IPageEventListener {
        /**
         * Fired only after a page is freshly rendered into the cache, not on cache hits.
         */
        void onPageRendered(int pageIndex);
    }

    public interface IRecoveryEventListener {
        /**
         * These bracket recoverForOOM: onWillRecover comes before the cache is dropped, and
         * onRecovered after the view is back on its page.
         */
        void onWillRecover();

        void onRecovered();
    }

    public interface IDoubleTapEventListener {
        /**
         * Listeners are asked in registration order, and the first that returns true ends the
         * search. For onDoubleTap a true result also stops the view's own double-tap zoom.
         */
        boolean onSingleTapConfirmed(MotionEvent motionEvent);

        boolean onDoubleTap(MotionEvent motionEvent);

        boolean onDoubleTapEvent(MotionEvent motionEvent);
    }

    public interface IScaleGestureEventListener {
        /**
         * Asked before the view zooms; the first listener returning true cancels that step's zoom.
         * onScaleBegin and onScaleEnd reach every listener, and their results are ignored.
         */
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    public interface IViewStatusListener {
        /**
         * setZoom calls both overloads on each listener; this first one carries only the new scale
         * and the horizontal focus.
         */
        void onPageScale(float scale, float focusX);

        void onPageScale(float scale, float focusX, float focusY, float oldScale);

        /**
         * Sent by scrollPageBy after the move, with the given page's rectangle in view pixels.
         */
        void onPageMove(int pageIndex, int left, int top, int right, int bottom);
    }

    public abstract static class LoadPageSizeCallback {
        /**
         * Called from setDoc after the pages are laid out and before onDocOpened.
         */
        public abstract void onLoadPageSizeComplete();
    }

    /** Recovery state after running out of memory. */
    static class RecoveryStatus {
        /**
         * True only while recoverForOOM runs; pageIndex holds the page it returns to.
         */
        boolean mOnRecovering;
        int pageIndex;
    }

    /** The page-closing actions posted for a view. */
    static class ActionSwitchMap {
        final OFDViewCtrl viewCtrl;

        ActionSwitchMap(OFDViewCtrl viewCtrl) {
            this.viewCtrl = viewCtrl;
        }
    }

    /** Redraws the view, after running the page restore when one is given. */
    static class InvalidateRunnable implements Runnable {
        private final OFDViewCtrl ctrl;
        private final PageRestoreRunnable restore;

        InvalidateRunnable(OFDViewCtrl ctrl) {
            this.ctrl = ctrl;
            this.restore = null;
        }

        InvalidateRunnable(PageRestoreRunnable restore) {
            this.ctrl = restore.ctrl;
            this.restore = restore;
        }

        @Override
        public void run() {
            // The restore runs first so that the redraw already shows the restored position.
            if (restore != null) {
                restore.run();
            }
            ctrl.invalidate();
        }
    }

    // read and set by the package's tasks and callbacks
    Context context;
    String docName;
    String docPath;
    Integer loadResult;
    Object loadingTask;
    /**
     * Holds the last error reported through onDocLoadFailed. It is not cleared when a later open
     * succeeds.
     */
    Integer openErrorCode;
    RecoveryStatus recoverListener;
    RecoveryStatus recoveryStatus;
    /**
     * Set in setDoc when the saved page index is to be restored, and cleared right after
     * restoreRunnable has run.
     */
    boolean restorePending;
    PageRestoreRunnable restoreRunnable;
    final PagePool pdfView = new PagePool();

    private PDFDoc doc;
    private String filePath;
    private UIExtensionsManager uiExtensionsManager;
    private final ViewStatus viewStatus = new ViewStatus();
    private final ArrayList<IDocEventListener> docListeners = new ArrayList<>();
    private final ArrayList<IDrawEventListener> drawListeners = new ArrayList<>();
    private final ArrayList<IPageEventListener> pageListeners = new ArrayList<>();
    private final ArrayList<IRecoveryEventListener> recoveryListeners = new ArrayList<>();
    private final ArrayList<IDoubleTapEventListener> doubleTapListeners = new ArrayList<>();
    private final ArrayList<IScaleGestureEventListener> scaleListeners = new ArrayList<>();
    private final ArrayList<IViewStatusListener> viewStatusListeners = new ArrayList<>();
    private final ArrayList<LoadPageSizeCallback> loadPageSizeCallbacks = new ArrayList<>();
    private final SparseArray<RectF> clippingAreas = new SparseArray<>();
    /**
     * setPageProtected replaces this with the caller's own list, not a copy.
     */
    private ArrayList<Integer> pageProtected = new ArrayList<>();
    private ThumbListView thumbnailView;

    /** Page sizes in the document's units, and each page's place in the laid-out document. */
    private final ArrayList<PointF> pageSizes = new ArrayList<>();
    /**
     * One rectangle per page in layout space: pixels at the current zoom, with the origin at the
     * top left of the whole laid-out document. View coordinates are these values minus the scroll
     * offsets.
     */
    private final ArrayList<RectF> pageLayout = new ArrayList<>();
    /**
     * Extent of the laid-out document; clampScroll keeps the scroll offsets inside it.
     */
    private float docWidth;
    private float docHeight;
    /**
     * Layout-space position of the view's top left corner.
     */
    private float scrollXPos;
    private float scrollYPos;
    /**
     * At 1, each page's width fits the view, or half the view in facing mode. setZoom clamps it
     * between Constants.MIN_SCALE and Constants.MAX_SCALE.
     */
    private float zoom = 1f;
    private float doubleTapZoomMax = 3f;
    /**
     * Stays -1 until a page is shown; hasNextView and hasPrevView both return false then.
     */
    private int currentPage = -1;
    private final ArrayList<Integer> visiblePages = new ArrayList<>();
    private int containerMargin;
    private int bottomOffset;
    private String author = "";
    private String nodeName = "";
    private boolean annotateEnable = true;
    private boolean pageNumberEnable = true;
    private boolean doubleClickZoomEnable = true;
    private boolean multipointGestureEnable = true;
    private boolean stylusEnable;
    private boolean recordPageIndex;
    private int backgroundColor = Color.LTGRAY;

    /**
     * Holds at most eight bitmaps, because LruCache counts each entry as 1 unless sizeOf is
     * overridden. Keys are built in pageBitmap.
     */
    private final LruCache<String, Bitmap> pageCache = new LruCache<String, Bitmap>(8);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public OFDViewCtrl(Context context) {
        this(context, null);
    }

    public OFDViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // FrameLayout skips onDraw unless this flag is cleared, and the pages are painted in
        // onDraw.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestures());
        // restoreRunnable must exist before any document is set, since setDoc may run it.
        restoreRunnable = new PageRestoreRunnable(this);
    }

    // ---------------------------------------------------------------- document

    /** Opens a document file; listeners hear onDocWillOpen and then onDocOpened. */
    public void openDoc(String path, byte[] password) {
        // Iterating over a copy lets a listener unregister itself during the callback without
        // breaking the loop.
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillOpen();
        this.filePath = path;
        this.docPath = path;
        PageRenderer renderer = new PageRenderer(this);
        OpenDocumentTask task = new OpenDocumentTask(renderer, path, password, null);
        // The result is read from the task as soon as execute2 returns. A non-zero last error is
        // passed on as is; otherwise state 3 counts as success with error 0, and any other state
        // reports error 6.
        task.execute2();
        new OpenDocumentCallback(this).onResult(task.getState() == 3, task.getDoc(), task.getLastError() != 0 ? task.getLastError() : (task.getState() == 3 ? 0 : 6), 0);
    }

    /** Opens a document held in memory. */
    public void openDocFromBytes(byte[] data, byte[] password, boolean encrypted) {
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillOpen();
        PageRenderer renderer = new PageRenderer(this);
        OpenDocumentTask task = new OpenDocumentTask(renderer, data, password, encrypted, null);
        task.execute2();
        new OpenDocumentCallback(this).onResult(task.getState() == 3, task.getDoc(), task.getLastError() != 0 ? task.getLastError() : (task.getState() == 3 ? 0 : 6), 0);
    }

    static void applyLoadedDoc(OFDViewCtrl ctrl, PDFDoc doc, Integer error) {
        // Only an error of exactly 0 together with a document counts as loaded. A null error
        // becomes 6, and a document that came with an error goes to onDocLoadFailed with that
        // error.
        if (error != null && error == 0 && doc != null) {
            ctrl.setDoc(doc);
        } else {
            ctrl.onDocLoadFailed(doc, error == null ? 6 : error);
        }
    }

    static void applyOpenedDoc(OFDViewCtrl ctrl, PDFDoc doc, String path, Integer error) {
        ctrl.filePath = path;
        ctrl.docPath = path;
        applyLoadedDoc(ctrl, doc, error);
    }

    static void applyOpenedDoc(OFDViewCtrl ctrl, PDFDoc doc, byte[] data, Integer error) {
        // The bytes are not kept, and the file path stays as it was.
        applyLoadedDoc(ctrl, doc, error);
    }

    /** Shows the document: lays out its pages and goes to the first (or the recorded) page. */
    public void setDoc(PDFDoc doc) {
        // Setting the document already shown does not close it. A different one is first released
        // through closeDocument, which also tells the listeners.
        if (this.doc != null && this.doc != doc) {
            closeDocument();
        }
        this.doc = doc;
        if (doc != null && doc.getFilePath() != null) {
            filePath = doc.getFilePath();
            docPath = filePath;
        }
        // The old document's bitmaps can have the same keys as the new one's pages, so they must
        // be dropped.
        pageCache.evictAll();
        pageSizes.clear();
        if (doc != null) {
            try {
                // Every page is opened once here just to read its size; pageSizes drives the
                // layout and getPageCount.
                int count = doc.getPageCount();
                for (int i = 0; i < count; i++) {
                    PDFPage page = doc.getPage(i);
                    pageSizes.add(new PointF(page.getWidth(), page.getHeight()));
                }
            } catch (OFDException e) {
                LogUtil.e(TAG, "page sizes: " + e.getMessage());
                // A document whose page sizes cannot be read is released and dropped. Listeners
                // then get onDocOpened with a null document and the error, falling back to 6 when
                // the engine reports 0.
                this.doc = null;
                pageSizes.clear();
                try {
                    doc.release();
                } catch (OFDException re) {
                    LogUtil.e(TAG, "release: " + re.getMessage());
                }
                onDocLoadFailed(doc, e.getLastError() != 0 ? e.getLastError() : 6);
                return;
            }
        }
        // With a null document the view is reset to empty, and listeners still get
        // onDocOpened(null, 0).
        viewStatus.isOpened = doc != null;
        scrollXPos = 0;
        scrollYPos = 0;
        zoom = 1f;
        // Resetting to -1 makes the first gotoPage fire onPageChanged(-1, page).
        currentPage = -1;
        visiblePages.clear();
        // Layout must come before the callbacks and listeners, so page rectangles and view sizes
        // are ready when they ask.
        relayout();
        for (LoadPageSizeCallback cb : new ArrayList<>(loadPageSizeCallbacks)) cb.onLoadPageSizeComplete();
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(doc, 0);
        if (doc != null) {
            // A saved page index is used only when recordPageIndex is on and the path is known;
            // otherwise the view starts at page 0.
            restorePending = recordPageIndex && docPath != null;
            if (restorePending) {
                restoreRunnable.run();
                restorePending = false;
            } else {
                gotoPage(0);
            }
        }
        invalidate();
    }

    /** The open failed; listeners hear the error (for example 3: password wrong or missing). */
    void onDocLoadFailed(PDFDoc failedDoc, int error) {
        LogUtil.e(TAG, "open failed: " + error);
        openErrorCode = error;
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(null, error);
    }

    /** A password is wrong or missing: the listeners are told so that they can ask for one. */
    public void tryCallPageControlToOpenPassword(PDFDoc failedDoc, int error) {
        // Only forwards to onDocLoadFailed, so listeners see onDocOpened(null, error).
        onDocLoadFailed(failedDoc, error);
    }

    public void closeDocument() {
        PDFDoc old = doc;
        if (old == null) {
            return;
        }
        // Listeners hear onDocWillClose while the document is still usable.
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillClose(old);
        // The page is recorded before release, so a later setDoc of the same path can return to
        // it.
        if (recordPageIndex && docPath != null && currentPage >= 0) {
            LocalSettingsUtils.setPageIndex(context, docPath, currentPage);
        }
        try {
            old.release();
        } catch (OFDException e) {
            LogUtil.e(TAG, "release: " + e.getMessage());
        }
        doc = null;
        viewStatus.isOpened = false;
        pageSizes.clear();
        pageLayout.clear();
        pageCache.evictAll();
        currentPage = -1;
        visiblePages.clear();
        // onDocClosed receives the released document object, after the view's state has been
        // cleared.
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocClosed(old, 0);
        invalidate();
    }

    /** Saves the document to path, telling the listeners before and after. */
    public boolean saveDoc(String path, long flags) {
        if (doc == null) return false;
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillSave(doc);
        // Listeners hear onDocSaved even when saving fails, with the engine's error code.
        int err = 0;
        try {
            doc.saveAs(path, flags);
        } catch (OFDException e) {
            err = e.getLastError();
        }
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocSaved(doc, err);
        return err == 0;
    }

    public PDFDoc getDoc() {
        return doc;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDocumentOpened() {
        return doc != null;
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    // ---------------------------------------------------------------- layout

    private float viewWidth() {
        int w = getWidth();
        // Before the first layout pass getWidth is 0, so the screen width is used instead;
        // viewHeight works the same way.
        return w > 0 ? w : getRawScreenWidth();
    }

    private float viewHeight() {
        int h = getHeight();
        return h > 0 ? h : getRawScreenHeight();
    }

    private int gap() {
        // SINGLE uses its own gap; CONTINUOUS and FACING share the other.
        return viewStatus.mPageLayoutMode == PAGELAYOUTMODE_SINGLE ? Constants.SINGLE_PAGEGAP : Constants.CONTINUOUS_PAGEGAP;
    }

    /** Places every page: side by side in pairs in facing mode, else one under the other. */
    private void relayout() {
        pageLayout.clear();
        float vw = viewWidth();
        // Pages start below containerMargin, and each later row starts one gap below the one
        // before.
        float y = containerMargin;
        float maxW = vw;
        boolean facing = viewStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING;
        for (int i = 0; i < pageSizes.size(); i++) {
            float[] size = pageViewSizeOf(i);
            // In facing mode an odd page sits right of the even page before it and shares its top,
            // and y moves past the taller of the pair. Example: in a 1000-wide view, two 500 by
            // 800 pages at zoom 1 give page 0 at (0, margin) and page 1 at (500, margin), each 500
            // by 800.
            if (facing && i % 2 == 1) {
                RectF left = pageLayout.get(i - 1);
                pageLayout.add(new RectF(left.right, left.top, left.right + size[0], left.top + size[1]));
                y = Math.max(y, left.top + size[1] + gap());
                maxW = Math.max(maxW, left.right + size[0]);
                continue;
            }
            // Outside facing mode a page is offset by half the free zoomed width, or 0 when it
            // fills it. Example: a zoomed view width of 1000 and a page 1000 wide give left 0.
            float left = facing ? 0 : Math.max(0, (vw * zoom - size[0]) / 2f);
            pageLayout.add(new RectF(left, y, left + size[0], y + size[1]));
            y += size[1] + gap();
            maxW = Math.max(maxW, left + size[0]);
        }
        // docWidth is at least the zoomed view width, so horizontal scrolling opens only past zoom
        // 1 or for wide facing pairs. docHeight includes the gap after the last page plus
        // bottomOffset.
        docWidth = Math.max(vw * zoom, maxW);
        docHeight = y + bottomOffset;
        // Clamping here keeps the old scroll position valid after the pages shrink.
        clampScroll();
    }

    /** Size of a page on screen: fitted to the view's width (half of it in facing mode), zoomed. */
    private float[] pageViewSizeOf(int pageIndex) {
        PointF size = pageSizes.get(pageIndex);
        // Example: with rotation 1, a 500 by 800 page in a 1000-wide view fits its 800 side,
        // giving match 1.25 and a 1000 by 625 page view at zoom 1.
        float match = getPageMatchScale(pageIndex, size.x, size.y);
        boolean swap = viewStatus.mRotation % 2 == 1;
        float w = (swap ? size.y : size.x) * match * zoom;
        float h = (swap ? size.x : size.y) * match * zoom;
        return new float[]{w, h};
    }

    private void clampScroll() {
        // When the document is smaller than the view the maximum is 0, which pins that offset to
        // 0.
        float maxX = Math.max(0, docWidth - viewWidth());
        float maxY = Math.max(0, docHeight - viewHeight());
        scrollXPos = Math.max(0, Math.min(scrollXPos, maxX));
        scrollYPos = Math.max(0, Math.min(scrollYPos, maxY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The page is taken before relayout, because its clamping can move the scroll; the view
        // then returns to that page's top.
        int page = currentPage;
        relayout();
        if (page >= 0) {
            scrollToPage(page, 0, 0);
        }
        updateVisiblePages();
    }

    /** The fit scale of a page: its width (turned if the view is turned) across the view. */
    public float getPageMatchScale(int pageIndex, float pageWidth, float pageHeight) {
        float w = viewStatus.mRotation % 2 == 1 ? pageHeight : pageWidth;
        // A zero or negative width returns 1 instead of dividing by zero.
        if (w <= 0) return 1f;
        // Example: in facing mode with a 1000-wide view, a page 500 wide gets 500 / 500 = 1.
        float avail = viewWidth() / (viewStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING ? 2f : 1f);
        return avail / w;
    }

    public float getPageScale(int pageIndex) {
        // Every page returns the same scale, since all share the one zoom.
        return zoom;
    }

    /** Zooms to scale (1 = page width fits the view) about the view point (focusX, focusY). */
    public void setZoom(float scale, float focusX, float focusY) {
        float old = zoom;
        float next = Math.max(Constants.MIN_SCALE, Math.min(Constants.MAX_SCALE, scale));
        // Nothing happens when the clamped zoom is unchanged or there are no pages.
        if (next == old || pageSizes.isEmpty()) {
            return;
        }
        // The focus point is turned into layout coordinates at zoom 1 and then scaled by the new
        // zoom, so the content under the fingers stays put. Example: old zoom 1, scroll (0, 100)
        // and focus (500, 300) give (500, 400); at zoom 2 the scroll becomes (500, 500).
        float docX = (scrollXPos + focusX) / old;
        float docY = (scrollYPos + focusY) / old;
        zoom = next;
        relayout();
        scrollXPos = docX * zoom - focusX;
        scrollYPos = docY * zoom - focusY;
        clampScroll();
        // Bitmaps of the old size would never be hit again, because keys include the size.
        pageCache.evictAll();
        for (IViewStatusListener l : new ArrayList<>(viewStatusListeners)) {
            l.onPageScale(zoom, focusX);
            l.onPageScale(zoom, focusX, focusY, old);
        }
        updateVisiblePages();
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    public void setPageLayoutMode(int mode) {
        if (mode != PAGELAYOUTMODE_SINGLE && mode != PAGELAYOUTMODE_CONTINUOUS && mode != PAGELAYOUTMODE_FACING) {
            return;
        }
        // With no current page yet, the view goes to page 0.
        int page = Math.max(currentPage, 0);
        viewStatus.mPageLayoutMode = mode;
        // Page sizes change with the mode, so no cached bitmap fits any more.
        pageCache.evictAll();
        relayout();
        if (!pageSizes.isEmpty()) {
            scrollToPage(page, 0, 0);
            updateVisiblePages();
        }
        invalidate();
    }

    public int getPageLayoutMode() {
        return viewStatus.mPageLayoutMode;
    }

    public ViewStatus getViewStatus() {
        return viewStatus;
    }

    // ---------------------------------------------------------------- navigation

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean gotoPage(int pageIndex) {
        return gotoPage(pageIndex, 0f, 0f);
    }

    /** Goes to a page, showing the point (x, y) of the page view at the view's top left. */
    public boolean gotoPage(int pageIndex, float x, float y) {
        if (pageIndex < 0 || pageIndex >= pageSizes.size()) {
            return false;
        }
        // Order matters: the visible pages are updated before the page change, and onPageJumped
        // comes last.
        scrollToPage(pageIndex, x, y);
        updateVisiblePages();
        setCurrentPage(pageIndex);
        for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageJumped();
        invalidate();
        return true;
    }

    public boolean gotoPage(int pageIndex, PointF point) {
        // A null point means the page's top left.
        return gotoPage(pageIndex, point == null ? 0 : point.x, point == null ? 0 : point.y);
    }

    private void scrollToPage(int pageIndex, float x, float y) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return;
        RectF r = pageLayout.get(pageIndex);
        scrollXPos = r.left + x;
        // The page top ends up containerMargin below the view top. For page 0, whose top is
        // containerMargin, the scroll is 0.
        scrollYPos = r.top - containerMargin + y;
        clampScroll();
    }

    public boolean gotoNextPage() {
        if (!hasNextView()) return false;
        // In facing mode an even page steps 2 and an odd page steps 1, so pages 2 and 3 both lead
        // to 4. The target is clamped to the last page.
        int step = viewStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING ? 2 - (currentPage % 2) : 1;
        return gotoPage(Math.min(currentPage + step, pageSizes.size() - 1));
    }

    public boolean gotoPrevPage() {
        if (!hasPrevView()) return false;
        int step = viewStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING ? 2 : 1;
        int target = currentPage - step;
        // Snaps the target to the even page of a pair. From 5 the target 3 becomes 2; from 1 the
        // target -1 has remainder -1 in Java, giving 0.
        if (viewStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING) target -= target % 2;
        return gotoPage(Math.max(target, 0));
    }

    /** Next view: the next page, or the next pair of pages side by side. */
    public boolean gotoNextView() {
        return gotoNextPage();
    }

    public boolean gotoPrevView() {
        return gotoPrevPage();
    }

    public boolean hasNextView() {
        // False while no page is shown (currentPage -1).
        return currentPage >= 0 && currentPage < pageSizes.size() - 1;
    }

    public boolean hasPrevView() {
        return currentPage > 0;
    }

    /** Scrolls the document by (dx, dy) view pixels. */
    public void scrollPageBy(int pageIndex, float dx, float dy) {
        scrollXPos += dx;
        scrollYPos += dy;
        clampScroll();
        updateVisiblePages();
        // The current page follows the page under the view's vertical middle. pageIndex only
        // chooses which page's rectangle onPageMove reports.
        int page = pageAtViewY(viewHeight() / 2f);
        if (page >= 0) setCurrentPage(page);
        if (pageIndex >= 0 && pageIndex < pageLayout.size()) {
            Rect r = getPageRect(pageIndex);
            for (IViewStatusListener l : new ArrayList<>(viewStatusListeners)) l.onPageMove(pageIndex, r.left, r.top, r.right, r.bottom);
        }
        invalidate();
    }

    private void setCurrentPage(int page) {
        if (page == currentPage) return;
        int old = currentPage;
        currentPage = page;
        for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageChanged(old, page);
    }

    private int pageAtViewY(float viewY) {
        float docY = viewY + scrollYPos;
        for (int i = 0; i < pageLayout.size(); i++) {
            RectF r = pageLayout.get(i);
            // The gap below a page counts as that page, so a view middle between pages still
            // yields a page. Past every page the last page is returned; -1 comes only with no
            // pages.
            if (docY >= r.top && docY <= r.bottom + gap()) return i;
        }
        return pageLayout.isEmpty() ? -1 : pageLayout.size() - 1;
    }

    /** The page under a view point, or -1. */
    public int getPageIndex(PointF viewPoint) {
        float x = viewPoint.x + scrollXPos;
        float y = viewPoint.y + scrollYPos;
        for (int i = 0; i < pageLayout.size(); i++) {
            // Points in gaps or margins fall in no rectangle and give -1.
            if (pageLayout.get(i).contains(x, y)) return i;
        }
        return -1;
    }

    /** Which pages meet the view: one page alone in single mode, all that the view shows else. */
    private void updateVisiblePages() {
        ArrayList<Integer> now = new ArrayList<>();
        float top = scrollYPos, bottom = scrollYPos + viewHeight();
        for (int i = 0; i < pageLayout.size(); i++) {
            RectF r = pageLayout.get(i);
            // Only the vertical range is compared, in every mode, and a page touching an edge
            // counts as visible.
            if (r.bottom >= top && r.top <= bottom) now.add(i);
        }
        // Invisible events go out before visible ones.
        for (Integer old : visiblePages) {
            if (!now.contains(old)) for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageInvisible(old);
        }
        for (Integer p : now) {
            if (!visiblePages.contains(p)) for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageVisible(p);
        }
        visiblePages.clear();
        visiblePages.addAll(now);
    }

    public boolean isPageVisible(int pageIndex) {
        return visiblePages.contains(pageIndex);
    }

    public List<Integer> getVisiblePages() {
        return new ArrayList<>(visiblePages);
    }

    // ---------------------------------------------------------------- sizes and coordinates

    public PointF getPageSize(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageSizes.size()) return null;
        // Returns a copy, so callers cannot change the stored size.
        return new PointF(pageSizes.get(pageIndex).x, pageSizes.get(pageIndex).y);
    }

    public int getPageViewWidth(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return 0;
        // Truncated to whole pixels.
        return (int) pageLayout.get(pageIndex).width();
    }

    public int getPageViewHeight(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return 0;
        return (int) pageLayout.get(pageIndex).height();
    }

    public RectF getPageViewSize(int pageIndex) {
        return new RectF(0, 0, getPageViewWidth(pageIndex), getPageViewHeight(pageIndex));
    }

    /** Where a page is in the view (view pixels). */
    public Rect getPageRect(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return new Rect();
        RectF r = pageLayout.get(pageIndex);
        // Rounded rather than truncated, so it can differ by a pixel from getPageViewWidth and
        // getPageViewHeight.
        return new Rect(Math.round(r.left - scrollXPos), Math.round(r.top - scrollYPos), Math.round(r.right - scrollXPos), Math.round(r.bottom - scrollYPos));
    }

    /** Size of a page's background image: the page fitted to the view at zoom 1. */
    public Point getBackgroundSize(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageSizes.size()) return new Point();
        PointF size = pageSizes.get(pageIndex);
        // Zoom is not applied here, and width and height are not swapped even when the rotation
        // swaps them in the layout.
        float match = getPageMatchScale(pageIndex, size.x, size.y);
        return new Point((int) (size.x * match), (int) (size.y * match));
    }

    private Matrix pageMatrix(int pageIndex) throws OFDException {
        if (doc == null || pageIndex < 0 || pageIndex >= pageLayout.size()) return null;
        PDFPage page = doc.getPage(pageIndex);
        // The engine's matrix from page space to a page view of the laid-out size at the origin,
        // under the current rotation. With no document or an index outside the layout it returns
        // null, and the converters return false.
        return page.getDisplayMatrix(0, 0, getPageViewWidth(pageIndex), getPageViewHeight(pageIndex), viewStatus.mRotation);
    }

    private boolean mapPoints(PointF src, PointF dst, int pageIndex, boolean inverse) {
        try {
            Matrix m = pageMatrix(pageIndex);
            if (m == null) return false;
            if (inverse) {
                Matrix inv = new Matrix();
                // A matrix that cannot be inverted fails the conversion.
                if (!m.invert(inv)) return false;
                m = inv;
            }
            float[] pts = {src.x, src.y};
            m.mapPoints(pts);
            dst.set(pts[0], pts[1]);
            return true;
        } catch (OFDException e) {
            return false;
        }
    }

    private boolean mapRect(RectF src, RectF dst, int pageIndex, boolean inverse) {
        try {
            Matrix m = pageMatrix(pageIndex);
            if (m == null) return false;
            if (inverse) {
                Matrix inv = new Matrix();
                if (!m.invert(inv)) return false;
                m = inv;
            }
            RectF out = new RectF();
            // Working on a copy lets callers pass the same RectF as source and destination, as
            // getRectF does.
            RectF in = new RectF(src);
            // Sorting lets a rectangle given with top below bottom still map correctly.
            in.sort();
            m.mapRect(out, in);
            if (inverse) {
                // document space keeps y upwards: top above bottom
                dst.set(out.left, out.bottom, out.right, out.top);
            } else {
                dst.set(out);
            }
            return true;
        } catch (OFDException e) {
            return false;
        }
    }

    public boolean convertPdfPtToPageViewPt(PointF pdfPt, PointF pageViewPt, int pageIndex) {
        return mapPoints(pdfPt, pageViewPt, pageIndex, false);
    }

    public boolean convertPageViewPtToPdfPt(PointF pageViewPt, PointF pdfPt, int pageIndex) {
        return mapPoints(pageViewPt, pdfPt, pageIndex, true);
    }

    public boolean convertPdfRectToPageViewRect(RectF pdfRect, RectF pageViewRect, int pageIndex) {
        return mapRect(pdfRect, pageViewRect, pageIndex, false);
    }

    public boolean convertPageViewRectToPdfRect(RectF pageViewRect, RectF pdfRect, int pageIndex) {
        return mapRect(pageViewRect, pdfRect, pageIndex, true);
    }

    public boolean convertPageViewPtToDisplayViewPt(PointF pageViewPt, PointF displayPt, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return false;
        RectF r = pageLayout.get(pageIndex);
        // Example: for a page laid out at (0, 40) with scroll (0, 100), page view point (10, 70)
        // shows at view point (10, 10).
        displayPt.set(pageViewPt.x + r.left - scrollXPos, pageViewPt.y + r.top - scrollYPos);
        return true;
    }

    public boolean convertDisplayViewPtToPageViewPt(PointF displayPt, PointF pageViewPt, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return false;
        RectF r = pageLayout.get(pageIndex);
        // Exact inverse of convertPageViewPtToDisplayViewPt.
        pageViewPt.set(displayPt.x - r.left + scrollXPos, displayPt.y - r.top + scrollYPos);
        return true;
    }

    public boolean convertPageViewRectToDisplayViewRect(RectF pageViewRect, RectF displayRect, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return false;
        RectF r = pageLayout.get(pageIndex);
        displayRect.set(pageViewRect);
        displayRect.offset(r.left - scrollXPos, r.top - scrollYPos);
        return true;
    }

    public boolean convertDisplayViewRectToPageViewRect(RectF displayRect, RectF pageViewRect, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageLayout.size()) return false;
        RectF r = pageLayout.get(pageIndex);
        pageViewRect.set(displayRect);
        pageViewRect.offset(-r.left + scrollXPos, -r.top + scrollYPos);
        return true;
    }

    public boolean displayViewContainPoint(int x, int y) {
        // The right and bottom edges are excluded.
        return x >= 0 && y >= 0 && x < getDisplayViewWidth() && y < getDisplayViewHeight();
    }

    /** A point of the document in its file's units (mm for OFD, points for PDF) from a PDF point. */
    public PointF getOfdDocFilePoint(PointF pdfPt, int pageIndex) {
        PointF size = getPageSize(pageIndex);
        // For an index with no page, the point comes back unchanged.
        if (size == null) return new PointF(pdfPt.x, pdfPt.y);
        // the file's y axis runs downwards from the page top
        PointF p = new PointF(pdfPt.x, size.y - pdfPt.y);
        if (doc != null && !doc.isOFD()) {
            // Non-OFD documents use points, 72 per inch, so multiplying by 25.4/72 gives
            // millimetres. Example: on a page 842 high, PDF point (72, 770) flips to (72, 72) and
            // becomes (25.4, 25.4).
            p.set(p.x * 25.4f / 72f, p.y * 25.4f / 72f);
        }
        return p;
    }

    /** A rect of the file (millimetres from the page's top left, as form fields give it) on the page view. */
    public RectF getRectF(int pageIndex, RectF rectMm) {
        // k turns file millimetres into document units: 1 for OFD, which is taken to be in
        // millimetres already, else 72/25.4 points per millimetre.
        float k = doc != null && doc.isOFD() ? 1f : 72f / 25.4f;
        PointF size = getPageSize(pageIndex);
        float h = size == null ? 0 : size.y;
        // Top and bottom are flipped against the page height. Example: on a non-OFD page 842 high,
        // a top of 10 mm becomes 842 - 28.35 = 813.65.
        RectF rect = new RectF(rectMm.left * k, h - rectMm.top * k, rectMm.right * k, h - rectMm.bottom * k);
        convertPdfRectToPageViewRect(rect, rect, pageIndex);
        return rect;
    }

    /** A rect of the page view in the file's terms (millimetres from the page's top left). */
    public RectF getRectFmm(int pageIndex, RectF rect) {
        float k = doc != null && doc.isOFD() ? 1f : 72f / 25.4f;
        PointF size = getPageSize(pageIndex);
        float h = size == null ? 0 : size.y;
        RectF pdf = new RectF();
        convertPageViewRectToPdfRect(rect, pdf, pageIndex);
        // Reverses getRectF: back to file units, flipped against the page height.
        return new RectF(pdf.left / k, (h - pdf.top) / k, pdf.right / k, (h - pdf.bottom) / k);
    }

    public int getDisplayViewWidth() {
        return (int) viewWidth();
    }

    public int getDisplayViewHeight() {
        return (int) viewHeight();
    }

    public float getTopDistanceOfDocWhenNotMatch() {
        // Example: a view 1000 high and a document 600 high give 200; a document taller than the
        // view gives 0.
        return Math.max(0, (viewHeight() - docHeight) / 2f);
    }

    public Point getScreenSize() {
        return new Point(getRawScreenWidth(), getRawScreenHeight());
    }

    public int getRawScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // When the metrics report 0, a fixed value is used instead.
        return dm.widthPixels > 0 ? dm.widthPixels : 1080;
    }

    public int getRawScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels > 0 ? dm.heightPixels : 1920;
    }

    public int getDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    public boolean isPad() {
        // True for large and xlarge screen layouts.
        return (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isAutoScrolling() {
        return false;
    }

    public int getContainerMargin() {
        return containerMargin;
    }

    public void setContainerMargin(int margin) {
        containerMargin = margin;
        // Page positions depend on the margin, so the pages are placed again.
        relayout();
        invalidate();
    }

    public void setBottomOffset(int offset) {
        // A negative offset is clamped to 0.
        bottomOffset = Math.max(0, offset);
        relayout();
        invalidate();
    }

    public SparseArray<RectF> getClippingAreas() {
        // The live map is returned, so callers' changes are shared.
        return clippingAreas;
    }

    /**
     * Reads a page again after its rotation changed: with adjust, a page turned a quarter takes
     * its turned size (width and height swapped); its rendered images are dropped and the pages
     * placed again.
     */
    public void reloadPage(int pageIndex, String filePath, boolean adjust) {
        if (doc == null || pageIndex < 0 || pageIndex >= pageSizes.size()) return;
        try {
            PDFPage page = doc.getPage(pageIndex);
            // An odd rotation value swaps the stored width and height, but only when adjust is
            // set.
            boolean turned = adjust && page.getRotation() % 2 == 1;
            pageSizes.set(pageIndex, turned ? new PointF(page.getHeight(), page.getWidth())
                    : new PointF(page.getWidth(), page.getHeight()));
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return;
        }
        // Every cached bitmap is dropped, not only this page's.
        pageCache.evictAll();
        relayout();
        updateVisiblePages();
        invalidate();
    }

    // ---------------------------------------------------------------- rendering

    /**
     * Renders a page into the bitmap through the matrix (page space to bitmap): the engine's
     * pages hold no text, so a page is its background with the document's text watermarks (across its
     * middle, translucent) and its annotations' outlines over it.
     */
    public void renderPage(PDFPage page, Bitmap bitmap, Matrix matrix) throws OFDException {
        Canvas canvas = new Canvas(bitmap);
        RectF pageRect = new RectF(0, 0, page.getWidth(), page.getHeight());
        RectF dst = new RectF();
        // The page's bounds in bitmap pixels; all drawing below is placed relative to this
        // rectangle.
        matrix.mapRect(dst, pageRect);
        Paint fill = new Paint();
        // Night mode fills the page black instead of Constants.BACK_COLOR.
        fill.setColor(viewStatus.mNightMode ? Color.BLACK : Constants.BACK_COLOR);
        canvas.drawRect(dst, fill);
        Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mark.setColor(0x60808080);
        mark.setTextAlign(Paint.Align.CENTER);
        // The text size is a tenth of the page's drawn width.
        mark.setTextSize(dst.width() / 10);
        for (Object w : page.getDocument().getWaterMarks()) {
            // Only text watermarks are drawn. Each is centred and turned 45 degrees anticlockwise
            // about the page centre, and save/restore keeps that rotation away from the outlines.
            if (!(w instanceof com.mivabex.sdk.waterMarker.TextWaterMarker)) continue;
            canvas.save();
            canvas.rotate(-45, dst.centerX(), dst.centerY());
            canvas.drawText(((com.mivabex.sdk.waterMarker.TextWaterMarker) w).getText(), dst.centerX(), dst.centerY(), mark);
            canvas.restore();
        }
        Paint outline = new Paint();
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2);
        for (int i = 0; i < page.getAnnotCount(); i++) {
            Annot annot = page.getAnnot(i);
            long color = annot.getBorderColor();
            // A border colour of 0 draws red; any other is made opaque by setting the alpha byte,
            // so 0x123456 draws as 0xFF123456.
            outline.setColor(color == 0 ? Color.RED : (int) (0xFF000000L | color));
            RectF r = new RectF();
            matrix.mapRect(r, annot.getRect());
            canvas.drawRect(r, outline);
        }
    }

    private Bitmap pageBitmap(int pageIndex) {
        int w = getPageViewWidth(pageIndex), h = getPageViewHeight(pageIndex);
        if (w <= 0 || h <= 0 || doc == null) return null;
        // Key example: "3:1000x1600:0:false" for page 3 drawn 1000 by 1600 at rotation 0 in day
        // mode. A change of zoom, rotation or night mode misses the cache.
        String key = pageIndex + ":" + w + "x" + h + ":" + viewStatus.mRotation + ":" + viewStatus.mNightMode;
        Bitmap bmp = pageCache.get(key);
        if (bmp != null) return bmp;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            PDFPage page = doc.getPage(pageIndex);
            renderPage(page, bmp, page.getDisplayMatrix(0, 0, w, h, viewStatus.mRotation));
            pageCache.put(key, bmp);
            for (IPageEventListener l : new ArrayList<>(pageListeners)) {
                if (l instanceof IPageEventListener2) ((IPageEventListener2) l).onPageRendered(pageIndex);
            }
            return bmp;
        } catch (OFDException | OutOfMemoryError e) {
            doForOOM();
            return null;
        }
    }

    /** The page as it is drawn now (rendered if needed), or null without a document. */
    public Bitmap getPageBitmap(int pageIndex) {
        return pageBitmap(pageIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (doc == null) {
            return;
        }
        for (int i = 0; i < pageLayout.size(); i++) {
            // Before updateVisiblePages has run the list is empty, so every page within the view's
            // height is drawn; otherwise only the listed pages are drawn.
            if (!isPageVisible(i) && !visiblePages.isEmpty()) continue;
            Rect r = getPageRect(i);
            if (r.bottom < 0 || r.top > viewHeight()) continue;
            Bitmap bmp = pageBitmap(i);
            if (bmp != null) canvas.drawBitmap(bmp, r.left, r.top, bitmapPaint);
            canvas.drawRect(r, borderPaint);
            canvas.save();
            // Translating makes the listeners draw in page view coordinates, and restore undoes it
            // before the next page.
            canvas.translate(r.left, r.top);
            for (IDrawEventListener l : new ArrayList<>(drawListeners)) l.onDraw(i, canvas);
            if (uiExtensionsManager != null) uiExtensionsManager.onDraw(i, canvas);
            canvas.restore();
        }
        // Drawn after every page, so these sit on top.
        for (DrawTopEventListener l : new ArrayList<>(drawTopListeners)) l.onDraw(canvas);
    }

    public void refresh(int pageIndex, Rect rect) {
        refresh(pageIndex, rect, true);
    }

    /** Re-renders a page (its annotations may have changed) and redraws it. */
    public void refresh(int pageIndex, Rect rect, boolean rerender) {
        if (rerender) {
            // The colon keeps page 1 from clearing page 11's bitmaps.
            String prefix = pageIndex + ":";
            for (String key : new ArrayList<>(pageCache.snapshot().keySet())) {
                if (key.startsWith(prefix)) pageCache.remove(key);
            }
        }
        // With rerender false, the cached bitmap is simply drawn again.
        invalidate();
    }

    public void clearPageCache() {
        pageCache.evictAll();
    }

    public void resetViews() {
        pageCache.evictAll();
        relayout();
        invalidate();
    }

    /** The image of an annotation as drawn on its page, or null. */
    public Bitmap getAnnotImage(Annot annot) {
        try {
            PDFPage page = annot.getPage();
            if (page == null) return null;
            int index = page.getIndex();
            RectF viewRect = new RectF();
            if (!convertPdfRectToPageViewRect(annot.getRect(), viewRect, index)) return null;
            viewRect.sort();
            // The annotation's size is at least 1 by 1.
            int w = Math.max(1, (int) viewRect.width()), h = Math.max(1, (int) viewRect.height());
            Bitmap page2 = pageBitmap(index);
            if (page2 == null) return null;
            // The crop is kept inside the page bitmap. Example: with a bitmap 1000 wide and a rect
            // at left 980 and 50 wide, x is 980 and the width 20.
            int x = Math.max(0, Math.min((int) viewRect.left, page2.getWidth() - 1));
            int y = Math.max(0, Math.min((int) viewRect.top, page2.getHeight() - 1));
            return Bitmap.createBitmap(page2, x, y, Math.min(w, page2.getWidth() - x), Math.min(h, page2.getHeight() - y));
        } catch (OFDException e) {
            return null;
        }
    }

    /** Frees the rendered pages when memory runs short; the listeners hear of the recovery. */
    public void doForOOM() {
        // Only drops bitmaps. recoverForOOM is the method that notifies the listeners and returns
        // to the page.
        pageCache.evictAll();
    }

    public void recoverForOOM() {
        for (IRecoveryEventListener l : new ArrayList<>(recoveryListeners)) l.onWillRecover();
        if (recoveryStatus == null) recoveryStatus = new RecoveryStatus();
        recoveryStatus.mOnRecovering = true;
        // The page is recorded before relayout can move the scroll.
        recoveryStatus.pageIndex = currentPage;
        pageCache.evictAll();
        relayout();
        // gotoPage fires onPageJumped, and fires onPageChanged only if the page differs.
        if (recoveryStatus.pageIndex >= 0) gotoPage(recoveryStatus.pageIndex);
        recoveryStatus.mOnRecovering = false;
        for (IRecoveryEventListener l : new ArrayList<>(recoveryListeners)) l.onRecovered();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The View's own background is not touched; this colour is painted first in onDraw.
        backgroundColor = color;
        invalidate();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a document, touches get FrameLayout's handling.
        if (doc == null) return super.onTouchEvent(event);
        int pageIndex = getPageIndex(new PointF(event.getX(), event.getY()));
        // Touches in gaps are reported against the current page.
        if (pageIndex < 0) pageIndex = currentPage;
        if (uiExtensionsManager != null && uiExtensionsManager.onTouchEvent(pageIndex, event)) {
            return true;
        }
        // The scale detector sees the event before the gesture detector, whose scroll handler
        // checks isInProgress to ignore scrolls during a pinch.
        if (multipointGestureEnable) scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // dx and dy are previous minus current position, so dragging up gives a positive dy
            // and moves further down the document. No scrolling happens during a pinch or while
            // setScrollDisable is on.
            if (scaleDetector.isInProgress() || scrollDisabled) return false;
            scrollPageBy(currentPage, dx, dy);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int pageIndex = getPageIndex(new PointF(e.getX(), e.getY()));
            // The extensions manager hears only taps that land on a page; after it, the listeners
            // are asked in order.
            if (uiExtensionsManager != null && pageIndex >= 0 && uiExtensionsManager.onSingleTapConfirmed(pageIndex, e)) return true;
            for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                if (l.onSingleTapConfirmed(e)) return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                if (l.onDoubleTap(e)) return true;
            }
            if (doubleClickZoomEnable) {
                // Toggles about the tap point: above zoom 1 it returns to 1, otherwise it goes to
                // doubleTapZoomMax.
                setZoom(zoom > 1f ? 1f : doubleTapZoomMax, e.getX(), e.getY());
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) {
                if (l.onDoubleTapEvent(e)) return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int pageIndex = getPageIndex(new PointF(e.getX(), e.getY()));
            // The manager's result is ignored.
            if (uiExtensionsManager != null && pageIndex >= 0) uiExtensionsManager.onLongPress(pageIndex, e);
        }
    }

    private class ScaleGestures extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) l.onScaleBegin(detector);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) {
                if (l.onScale(detector)) return true;
            }
            // The scale factor is relative to the previous event, so it is multiplied onto the
            // current zoom, and setZoom clamps the result.
            setZoom(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) l.onScaleEnd(detector);
        }
    }

    // ---------------------------------------------------------------- settings

    public void setUIExtensionsManager(UIExtensionsManager manager) {
        this.uiExtensionsManager = manager;
    }

    public UIExtensionsManager getUIExtensionsManager() {
        return uiExtensionsManager;
    }

    public void setAuthor(String author) {
        // null is stored as an empty string; setNodeName does the same.
        this.author = author == null ? "" : author;
    }

    public String getAnnotAuthor() {
        return author;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName == null ? "" : nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setAnnotateEnable(boolean enable) {
        annotateEnable = enable;
    }

    public boolean isAnnotateEnable() {
        return annotateEnable;
    }

    public void setPageNumberEnable(boolean enable) {
        pageNumberEnable = enable;
    }

    public boolean isPageNumberEnable() {
        return pageNumberEnable;
    }

    public void setDoubleClickZoomEnable(boolean enable) {
        doubleClickZoomEnable = enable;
    }

    public boolean isDoubleClickZoomEnable() {
        return doubleClickZoomEnable;
    }

    public void setDoubleTapZoomMax(float max) {
        // Clamped to the same bounds that setZoom uses.
        doubleTapZoomMax = Math.max(Constants.MIN_SCALE, Math.min(Constants.MAX_SCALE, max));
    }

    public void setMultipointGestureEnable(boolean enable) {
        multipointGestureEnable = enable;
    }

    public boolean isMultipointGestureEnable() {
        return multipointGestureEnable;
    }

    public void setStylusEnable(boolean enable) {
        stylusEnable = enable;
    }

    public void setRecordPageIndex(boolean record) {
        recordPageIndex = record;
    }

    public void setPageProtected(ArrayList<Integer> pages) {
        pageProtected = pages == null ? new ArrayList<Integer>() : pages;
    }

    public ArrayList<Integer> getPageProtected() {
        return pageProtected;
    }

    public ThumbListView getThumbnailView() {
        // Built once on first request, with its own PageRenderer.
        if (thumbnailView == null) {
            thumbnailView = new ThumbListView(getContext());
            thumbnailView.setAdapter(new PageGridAdapter(getContext(), this, new PageRenderer(this)));
        }
        return thumbnailView;
    }

    public List<LoadPageSizeCallback> getLoadPageSizeCallbacks() {
        // The live list is returned, not a copy.
        return loadPageSizeCallbacks;
    }

    // ---------------------------------------------------------------- listeners

    public void registerDocEventListener(IDocEventListener l) {
        // Null and duplicate registrations are ignored; the other register methods do the same.
        if (l != null && !docListeners.contains(l)) docListeners.add(l);
    }

    public void unregisterDocEventListener(IDocEventListener l) {
        docListeners.remove(l);
    }

    public void registerDrawEventListener(IDrawEventListener l) {
        if (l != null && !drawListeners.contains(l)) drawListeners.add(l);
    }

    public void unregisterDrawEventListener(IDrawEventListener l) {
        drawListeners.remove(l);
    }

    public void registerPageEventListener(IPageEventListener l) {
        if (l != null && !pageListeners.contains(l)) pageListeners.add(l);
    }

    public void unregisterPageEventListener(IPageEventListener l) {
        pageListeners.remove(l);
    }

    public void registerRecoveryEventListener(IRecoveryEventListener l) {
        if (l != null && !recoveryListeners.contains(l)) recoveryListeners.add(l);
    }

    public void unregisterRecoveryEventListener(IRecoveryEventListener l) {
        recoveryListeners.remove(l);
    }

    public void registerDoubleTapEventListener(IDoubleTapEventListener l) {
        if (l != null && !doubleTapListeners.contains(l)) doubleTapListeners.add(l);
    }

    public void unregisterDoubleTapEventListener(IDoubleTapEventListener l) {
        doubleTapListeners.remove(l);
    }

    public void registerScaleGestureEventListener(IScaleGestureEventListener l) {
        if (l != null && !scaleListeners.contains(l)) scaleListeners.add(l);
    }

    public void unregisterScaleGestureEventListener(IScaleGestureEventListener l) {
        scaleListeners.remove(l);
    }

    public void registerViewStatusListener(IViewStatusListener l) {
        if (l != null && !viewStatusListeners.contains(l)) viewStatusListeners.add(l);
    }

    /** Closes pages that left the view (the engine stand-in keeps nothing per page to free). */
    static class PagePool {
        void closePage(int index) throws OFDException {
        }
    }

    // ----- pdfbase: whether only a stylus draws (the pen and eraser tools ask)
    public boolean isStylusEnable() {
        return stylusEnable;
    }

    // ----- pdffrag: the reader hears when the page sizes of an opened document are known
    public void registerLoadPageSizeCallback(LoadPageSizeCallback callback) {
        if (callback != null && !loadPageSizeCallbacks.contains(callback)) {
            loadPageSizeCallbacks.add(callback);
        }
    }

    public void unRegisterLoadPageSizeCallback(LoadPageSizeCallback callback) {
        loadPageSizeCallbacks.remove(callback);
    }

    /**
     * Saves the document to path (a document opened from bytes is saved to bytes) and tells the
     * listeners what was written: IDocEventListener3 gets the path (or the bytes) with the result.
     */
    public boolean saveDocument(String path, long flags) {
        if (doc == null) return false;
        for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillSave(doc);
        int err = 0;
        Object data = path;
        try {
            // A document opened from a stream is saved back to bytes, and the path is not used.
            // data becomes what saveAsForStream returns; if it throws, data is still the path.
            if (doc.isOpenFileStream()) {
                data = doc.saveAsForStream(flags);
            } else {
                doc.saveAs(path, flags);
            }
        } catch (OFDException e) {
            err = e.getLastError();
        }
        // Listeners are told even when saving fails.
        for (IDocEventListener l : new ArrayList<>(docListeners)) {
            if (l instanceof IDocEventListener3) {
                ((IDocEventListener3) l).onDocSaved(doc, data, err);
            } else {
                l.onDocSaved(doc, err);
            }
        }
        return err == 0;
    }

    // ----- pdfmarkup: the typewriter keeps the bottom offset while the keyboard is shut, and
    // stops the pages from scrolling while a text is being edited
    private boolean scrollDisabled;

    public int getOffset() {
        // Returns the offset set through setBottomOffset.
        return bottomOffset;
    }

    public void setScrollDisable(boolean disable) {
        // Read by onScroll; while it is set, drags do not scroll the pages.
        scrollDisabled = disable;
    }

    // ----- textselect: drawn over all pages (the text selection's magnifier)

    private final List<DrawTopEventListener> drawTopListeners = new ArrayList<>();

    public void registerDrawTopEventListener(DrawTopEventListener l) {
        // Null and duplicate listeners are ignored, as with the other lists.
        if (l != null && !drawTopListeners.contains(l)) drawTopListeners.add(l);
    }

    public void unregisterDrawTopEventListener(DrawTopEventListener l) {
        drawTopListeners.remove(l);
    }
}
