/*
 * Manages page geometry, bitmaps and background work for a document view. startRendering sizes the
 * pages one at a time: renderFromPage queues a PageSizeTask for the first page without info, and
 * its PageSizeChainListener stores the result in pageInfos and moves on to the next page until
 * every page has info. The stored display sizes feed getDisplayMatrix, which the mapping methods
 * use to convert points and rects between view and page space. Two capped pools of bitmaps, one
 * for full pages and one for tiles, let bitmaps be reused instead of reallocated. Document open,
 * close and export are queued as tasks on a shared TaskScheduler.
 */
package com.mivabex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import java.util.ArrayList;

/**
 * PageRenderer provides high level functions for other components in the library to work with.
 */
class PageRenderer {
    /**
     * Cap on the tile pool. It is static, so each new renderer's constructor resets it for every
     * instance.
     */
    private static int maxTileCount = 4;
    /**
     * Cap on the page bitmap pool, which recyclePageBitmap enforces.
     */
    private static int maxPageBitmaps = 2;
    protected long renderSequence = 0;
    OFDViewCtrl viewCtrl = null;
    protected SparseArray<PageInfo> pageInfos;
    private TaskScheduler taskScheduler;
    private Point screenSize = null;
    /**
     * Bitmaps handed back for reuse. Only bitmaps still held here are recycled by recycleBitmaps.
     */
    private ArrayList<Bitmap> pageBitmapPool = new ArrayList<>(8);
    private ArrayList<Bitmap> tileBitmapPool = new ArrayList<>(8);


    protected PageRenderer(OFDViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
        this.taskScheduler=new TaskScheduler(new AutoScrollQuery(this));
        this.pageInfos = new SparseArray<>();
        int width = viewCtrl.getRawScreenWidth();
        int height = viewCtrl.getRawScreenHeight();
        // tiles are 512 x 512 pixels
        int c = (width + 512 - 1) / (512);
        int r = (height + 512 - 1) / (512);

        // Number of 512-pixel tiles needed to cover the screen, rounding up on each axis. For
        // example, 1080x1920 gives c = (1080+511)/512 = 3 and r = (1920+511)/512 = 4, so 12 tiles.
        maxTileCount = r * c;
    }

    /**
     * Called when every page from the chain's start to the last page has info. Null callbacks in
     * the list are skipped.
     */
    final void notifyLoadPageSizeCallbacks() {
        if (viewCtrl.getLoadPageSizeCallbacks() != null) {
            for (OFDViewCtrl.LoadPageSizeCallback callback : viewCtrl.getLoadPageSizeCallbacks()) {
                if (callback != null) {
                    callback.onLoadPageSizeComplete();
                }
            }
        }
    }

    protected void removePageInfo(int pageIndex) {
        if (hasPageInfo(pageIndex))
            pageInfos.delete(pageIndex);
    }


    /**
     * The screen size is read once and cached, so later changes to the screen size are not picked
     * up here. A page with no known size falls back to the default page dimensions.
     */
    protected Point getBackImageSize(int pageIndex) {
        if (screenSize == null) {
            screenSize = viewCtrl.getScreenSize();
        }
        PointF pageSize = viewCtrl.getPageSize(pageIndex);
        if (pageSize == null) {
            pageSize = new PointF((float) ViewStatus.mDefPageWidth, (float) ViewStatus.mDefPageHeight);
        }
        // zoomX and zoomY fit the page to the screen as it is. zoom2X and zoom2Y fit it to the
        // screen with width and height swapped.
        float zoomX = (float) (screenSize.x) / pageSize.x;
        float zoomY = (float) (screenSize.y) / pageSize.y;
        float zoom2X = (float) (screenSize.y) / pageSize.x;
        float zoom2Y = (float) (screenSize.x) / pageSize.y;
        float zoom1X = Math.min(zoomX, zoomY);
        float zoom1Y = Math.min(zoom2X, zoom2Y);
        float zoom1;
        // Landscape pages take the smaller of the two fits and portrait pages the larger. Example:
        // a 1080x1920 screen and a 600x800 page give zoom1X = min(1.8, 2.4) = 1.8 and zoom1Y =
        // min(3.2, 1.35) = 1.35. The page is portrait, so zoom1 = 1.8 and the size is 1080x1440.
        if (pageSize.x > pageSize.y)
            zoom1 = Math.min(zoom1X, zoom1Y);
        else
            zoom1 = Math.max(zoom1X, zoom1Y);
        // A new Point is stored in the shared static each call, so a reference returned earlier
        // keeps its old values. A BACKIMAGEZOOM in (0, 1] scales the result down; for example, 0.5
        // turns 1080x1440 into 540x720.
        Constants.BACKIMAGE_SIZE = new Point();
        if (Constants.BACKIMAGEZOOM <= 0 || Constants.BACKIMAGEZOOM > 1.0f) {
            Constants.BACKIMAGE_SIZE.x = (int) (pageSize.x * zoom1);
            Constants.BACKIMAGE_SIZE.y = (int) (pageSize.y * zoom1);
        } else {
            Constants.BACKIMAGE_SIZE.x = (int) (pageSize.x * zoom1 * Constants.BACKIMAGEZOOM);
            Constants.BACKIMAGE_SIZE.y = (int) (pageSize.y * zoom1 * Constants.BACKIMAGEZOOM);
        }
        return Constants.BACKIMAGE_SIZE;
    }


    /**
     * Bitmaps that are currently handed out to callers are not affected. Only the pooled ones are
     * recycled and dropped.
     */
    protected void recycleBitmaps() {
        for (Bitmap bitmap : pageBitmapPool)
            bitmap.recycle();
        for (Bitmap bitmap : tileBitmapPool)
            bitmap.recycle();
        pageBitmapPool.clear();
        tileBitmapPool.clear();
    }

    protected PointF getPageSize(int pageIndex) {
        PageInfo info = pageInfos.get(pageIndex);
        if (info != null) {
            return info.pageSize;
        }
        return null;
    }

    protected ArrayList<Task> getTasksForPage(int pageIndex) {
        return taskScheduler.getQueue(pageIndex);
    }

    protected void cancelTasks() {
        taskScheduler.removeFinished(true);
    }

    protected void addTask(Task task) {
        taskScheduler.finishTask(task);
    }

    protected void startRendering() {
        if (!viewCtrl.isDocumentOpened())
            return;
        // Bumping the sequence makes listeners from any earlier sizing chain see a mismatch and
        // stop, so only this chain keeps filling pageInfos.
        ++renderSequence;
        renderFromPage(0, renderSequence);
    }

    /**
     * Always returns null; the size is delivered later through PageSizeListener.
     */
    private PointF requestNormalPageSize(int pageIndex, AbstractViewLayer layer) {
        LogUtil.d("Rotate", "getNormalPageSize is called!");
        final PageSizeTask task = new PageSizeTask(this, getDoc(), pageIndex, viewCtrl.getViewStatus().mPageLayoutMode, 0, 0, new PageSizeListener(this, layer));
        submitTask(task);
        return null;
    }

    protected void release() {
        recycleBitmaps();
    }


    /**
     * Reuses a pooled tile if there is one, else allocates a 512x512 ARGB_8888 bitmap of 1 MiB. On
     * OutOfMemoryError it calls doForOOM and returns null, so callers must handle null.
     */
    protected Bitmap obtainTileBitmap() {
        Bitmap bitmap = null;
        if (tileBitmapPool.size() > 0) {
            bitmap = tileBitmapPool.remove(0);
        } else {
            try {
                bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                viewCtrl.doForOOM();
            }
        }
        return bitmap;
    }


    protected Task submitTask(Task task) {
        return taskScheduler.addTask(task);
    }

    protected void setTasksPaused(boolean paused) {
        taskScheduler.removeFinished(paused);
    }

    /**
     * The scheduler is resumed first because processDocument leaves it paused after a close.
     */
    protected void openDocumentFromPath(String path, byte[] headData, ResultCallback<PDFDoc, Integer, Integer> callback) {
        Task task = new OpenDocumentTask(this, path, headData, new TaskResultForwarder(this, callback));
        taskScheduler.resume();
        submitTask(task);
    }

    /**
     * Converts a view rect to page space in place through the inverse display matrix. It returns
     * false for layout modes other than 1 and 2, or when no matrix can be built.
     */
    protected boolean mapRectToPage(AbstractViewLayer layer, int pageIndex, RectF rect) {
        if (viewCtrl.getViewStatus().mPageLayoutMode != 1
                && viewCtrl.getViewStatus().mPageLayoutMode != 2) {
            return false;
        }

        Matrix matrix = getDisplayMatrix(layer, pageIndex);
        if (null == matrix) {
            return false;
        }

        Matrix inversedMatrix = new Matrix();
        matrix.invert(inversedMatrix);
        inversedMatrix.mapRect(rect);
        // mapRect returns a sorted rect with top <= bottom. The swap leaves top holding the larger
        // y value.
        float top = rect.top;
        rect.top = rect.bottom;
        rect.bottom = top;
        return true;
    }

    protected void openDocumentFromBytes(byte[] fileData, byte[] headData, boolean isCopyBuffer, ResultCallback<PDFDoc, Integer, Integer> callback) {
        Task task = new OpenDocumentTask(this, fileData, headData, isCopyBuffer, new TaskCallbackAdapter(this, callback));
        taskScheduler.resume();
        submitTask(task);
    }

    /**
     * Clears the scheduler, queues the close task and then pauses the scheduler. A later open must
     * therefore resume it.
     */
    protected void processDocument(PDFDoc doc, ResultCallback<PDFDoc, Integer, Integer> callback) {
        Task task = new CloseDocumentTask(this, doc, new TaskFinishCallback(this, callback));
        taskScheduler.removeFinished(true);
        submitTask(task);
        taskScheduler.pause();
    }

    /**
     * Converts a view point to page space in place through the inverse display matrix. It has the
     * same false cases as mapRectToPage.
     */
    protected boolean mapPointToPage(AbstractViewLayer layer, int pageIndex, PointF point) {
        if (viewCtrl.getViewStatus().mPageLayoutMode != 1
                && viewCtrl.getViewStatus().mPageLayoutMode != 2) {
            return false;
        }

        Matrix matrix = getDisplayMatrix(layer, pageIndex);
        if (null == matrix) {
            return false;
        }

        Matrix inversedMatrix = new Matrix();
        matrix.invert(inversedMatrix);
        float[] values = new float[]{point.x, point.y};
        inversedMatrix.mapPoints(values);
        point.x = values[0];
        point.y = values[1];

        return true;

    }

    public int mergeDocuments(PDFDoc doc, String[] files) throws OFDException {
        return doc.mergeDoc(files);
    }

    public SparseArray<PageInfo> getPageInfos() {
        return pageInfos;
    }

    protected void exportPage(PDFDoc doc, String destPath, int savedType, ResultCallback<PDFDoc, Integer, byte[]> callback) {
        Task task = new SaveAsTask(this, doc, destPath, savedType, new RenderResultForwarder(this, callback));
        submitTask(task);
    }

    protected PDFDoc getDoc() {
        return viewCtrl.getDoc();
    }

    /**
     * Finds the first page from startPageIndex that has no info and queues a size task for it. If
     * every page up to the last already has info, it notifies the callbacks instead. Example: with
     * 5 pages and info only for pages 0 and 1, a call with start 0 queues a task for page 2.
     */
    void renderFromPage(int startPageIndex, long sequence) {
        if (startPageIndex >= 0 && startPageIndex < viewCtrl.getPageCount()) {
            int i = startPageIndex;
            for (; ; ++i) {
                if (i >= viewCtrl.getPageCount()) {
                    i = startPageIndex;
                    break;
                }
                if (pageInfos.get(i) == null) {
                    break;
                } else if (i == viewCtrl.getPageCount() - 1) {
                    notifyLoadPageSizeCallbacks();
                    return;
                }
            }
            // The listener carries the sequence and calls back into this method with the next
            // index, so pages are sized strictly one after another.
            PageSizeTask task = new PageSizeTask(this, getDoc(), i, viewCtrl.getViewStatus().mPageLayoutMode, 0, 0, new PageSizeChainListener(this, sequence));
            task.setErrorMode(1);
            submitTask(task);
        }
    }

    /**
     * Only the first pooled bitmap is examined. If its size differs from the current back image
     * size, it is recycled and a new one is allocated. The result is null after an
     * OutOfMemoryError.
     */
    protected Bitmap getPageBitmap(int pageIndex) {
        Point size = getBackImageSize(pageIndex);
        Bitmap bitmap;
        if (pageBitmapPool.size() > 0) {
            bitmap = pageBitmapPool.remove(0);
            if (bitmap.getWidth() == size.x && bitmap.getHeight() == size.y) {
                return bitmap;
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            bitmap = null;
        }

        try {
            bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            viewCtrl.doForOOM();
        }
        return bitmap;

    }


    /**
     * Uses indexOfKey so that a key stored with a null value still counts as present.
     */
    protected boolean hasPageInfo(int pageIndex) {
        return pageInfos != null
                && pageInfos.indexOfKey(pageIndex) >= 0;
    }

    /**
     * 获取页面的显示尺寸
     *
     * @param pageIndex
     * @param layer
     * @return 页面尺寸
     */
    protected PointF getOrRequestPageSize(int pageIndex, AbstractViewLayer layer) {
        // The cached display size is returned when present. Otherwise any size arrives later
        // through a task, and this call returns null.
        PageInfo info = pageInfos.get(pageIndex);
        if (info != null) {
            return info.displaySize;
        }
        if (layer.getPageIndex() != 1) {
            return null;
        }
        return requestNormalPageSize(pageIndex, layer);
    }


    /**
     * Once the pool holds maxTileCount tiles, extra bitmaps are neither pooled nor recycled here.
     */
    protected void recycleTileBitmap(Bitmap bitmap) {
        if (tileBitmapPool.size() < maxTileCount)
            tileBitmapPool.add(bitmap);
    }

    /**
     * Builds the page-to-view matrix from the page's stored display size, the view rotation and a
     * target size. It returns null when there is no info, when the size is zero, or when parsing
     * or any other step fails.
     */
    protected Matrix getDisplayMatrix(AbstractViewLayer layer, int pageIndex) {
        PageInfo info = pageInfos.get(pageIndex);
        if (info == null) {
            return null;
        }

        PointF size = info.displaySize;

        float pageWidth = size.x;
        float pageHeight = size.y;
        if (pageWidth == 0 || pageHeight == 0) {
            return null;
        }

        int rotation = viewCtrl.getViewStatus().mRotation;

        float width;
        float height;
        // A laid-out layer supplies its own size. Otherwise the size is the display size times the
        // match scale and view scale, truncated to whole pixels.
        if (layer != null && layer.getWidth() > 0 && layer.getHeight() > 0) {
            width = layer.getWidth();
            height = layer.getHeight();
        } else {
            float scale = viewCtrl.getPageMatchScale(pageIndex, pageWidth, pageHeight);
            float viewScale = viewCtrl.getPageScale(pageIndex);
            height = (int) (pageHeight * scale * viewScale);
            width = (int) (pageWidth * scale * viewScale);
        }

        PDFDoc doc = viewCtrl.getDoc();
        try {
            PDFPage page = doc.getPage(pageIndex);
            // An unparsed page is parsed synchronously on the calling thread, looping until done
            // or failed, before its matrix can be computed.
            if (!page.isParsed()) {
                // 2: parsing finished, 0: parsing failed
                int ret = page.startParse(0, null, false);
                while (ret != 2) {
                    ret = page.continueParse();
                    if (ret == 0) {
                        return null;
                    }
                }
            }

            return page.getDisplayMatrix(0, 0, (int) width, (int) height, rotation);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    protected Annot getFocusAnnot2() {
        if (viewCtrl.getUIExtensionsManager() != null) {
            return viewCtrl.getUIExtensionsManager().getFocusAnnot();
        }
        return null;
    }


    protected boolean mapRectToView(AbstractViewLayer layer, int pageIndex, RectF rect) {
        if (viewCtrl.getViewStatus().mPageLayoutMode != 1
                && viewCtrl.getViewStatus().mPageLayoutMode != 2) {
            return false;
        }

        Matrix matrix = getDisplayMatrix(layer, pageIndex);
        if (null == matrix) {
            return false;
        }

        matrix.mapRect(rect);
        return true;
    }

    protected boolean mapPointToView(AbstractViewLayer layer, int pageIndex, PointF point) {
        if (viewCtrl.getViewStatus().mPageLayoutMode != 1
                && viewCtrl.getViewStatus().mPageLayoutMode != 2) {
            return false;
        }

        Matrix matrix = getDisplayMatrix(layer, pageIndex);
        if (null == matrix) {
            return false;
        }

        float[] values = new float[]{point.x, point.y};
        matrix.mapPoints(values);
        point.x = values[0];
        point.y = values[1];

        return true;
    }


    /**
     * Keeps at most maxPageBitmaps bitmaps for getPageBitmap to reuse. Others are not pooled.
     */
    protected void recyclePageBitmap(Bitmap bitmap) {
        if (pageBitmapPool.size() < maxPageBitmaps)
            pageBitmapPool.add(bitmap);
    }


    protected boolean shouldDrawAnnot(Annot annot) {
        if (viewCtrl.getUIExtensionsManager() != null) {
            return viewCtrl.getUIExtensionsManager().shouldViewCtrlDraw(annot);
        }
        return true;
    }

    /**
     * Per-page result of a size task. displaySize drives getDisplayMatrix, and pageSize is what
     * getPageSize returns.
     */
    static class PageInfo {
        protected PageInfo(int layoutMode, boolean valid, PointF pageSize, PointF displaySize, Matrix matrix, ArrayList<String> messages) {
            this.layoutMode = layoutMode;
            this.valid = valid;
            this.pageSize = pageSize;
            this.displaySize = displaySize;
            this.matrix = matrix;
            this.messages = messages;
        }

        int layoutMode;
        boolean valid;
        PointF pageSize;
        PointF displaySize;
        Matrix matrix;
        ArrayList<String> messages;
    }

    public void renderPage(PDFPage page, Bitmap bmpResult, Matrix mtOut) throws OFDException {

        viewCtrl.renderPage(page, bmpResult, mtOut);
    }
}
