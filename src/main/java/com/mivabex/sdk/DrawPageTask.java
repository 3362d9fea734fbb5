/*
 * Renders one page region into a bitmap on a task worker and records the outcome in the inherited
 * state and lastError fields. onPrepare picks or allocates the target bitmap before execution.
 * execute2 then either loads a saved page image from disk or calls renderPage. renderPage draws
 * through the page's display matrix and, in the same cached case, writes the result back to disk.
 * View rotation, layout mode and night mode are copied from the view status at construction.
 */
package com.mivabex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

class DrawPageTask extends Task {
    private static String TAG = "DrawPageTask";
    private Context context;
    private OFDViewCtrl viewCtrl;
    private PDFDoc pdfDoc;
    protected int pageLayoutMode;
    protected int viewRotation;
    protected int pageRotation;
    protected int drawFor;
    protected int pageIndex;
    protected Rect clipRect;
    protected int drawScale;   //页面缩放比例
    protected Point offset;
    protected Bitmap bitmap;
    protected boolean nightMode;
    protected boolean mNeedRedraw;
    /**
     * When true, execute2 skips the disk cache read and always renders, though renderPage may
     * still refresh the cache.
     */
    private boolean reRender;

    protected DrawPageTask(
            Context context,
            boolean needRender,
            PageRenderer renderer,
            PDFDoc pdfDoc,
            int pageIndex,
            int drawScale/*缩放比例*/,
            int pageRotation,
            Rect clipRect,
            Point offset,
            int drawFor,
            OFDViewCtrl viewCtrl,
            TaskListener callback) {
        super(renderer, callback);
        this.context = context;
        this.reRender = needRender;

        this.pdfDoc = pdfDoc;
        this.pageIndex = pageIndex;
        this.pageLayoutMode = viewCtrl.getViewStatus().mPageLayoutMode;
        this.drawScale = drawScale;
        this.pageRotation = pageRotation;
        this.clipRect = clipRect;
        this.offset = offset;
        this.drawFor = drawFor;
        this.errorMode = 3;

        this.viewCtrl = viewCtrl;
        this.viewRotation = viewCtrl.getViewStatus().mRotation;
        this.nightMode = viewCtrl.getViewStatus().mNightMode;
    }

    /**
     * Returns true when the list is null, is empty, or holds this page's 1-based number; for index
     * 4 the list must contain 5. Only a non-empty list without that number yields false.
     */
    private boolean isPageProtected(int index) {
        ArrayList<Integer> pages = viewCtrl.getPageProtected();
        boolean isPageContains = pages != null && pages.size() > 0 && pages.contains((index + 1));
        boolean isAllEncrypt = pages != null && pages.isEmpty();
        return pages == null || isPageContains || isAllEncrypt;
    }

    private void renderPage(int index) {
        try {
            PDFPage pdfPage = pdfDoc.getPage(index);

            // Negating the clip origin shifts the page so the clip's top-left corner lands at the
            // bitmap's origin, with offset added on top.
            Matrix matrix = pdfPage.getDisplayMatrix(-clipRect.left, -clipRect.top, offset.x, offset.y, 0);
            ctrl.renderPage(pdfPage, bitmap, matrix);
            // The cache is written only for drawFor 2, with caching enabled, a document not opened
            // from a stream, and a page that passes isPageProtected; it is saved at quality 90.
            if (drawFor == 2 && Constants.CACHE_LOAD_ENABLE && !pdfDoc.isOpenFileStream() && isPageProtected(index)) {
                //写缓存
                String absolutePath = AppStorageManager.getBackImgCacheAbsolutePath(context, viewCtrl.getFilePath(), pageIndex);
                BitmapUtils.saveBitmap(bitmap, 90, absolutePath);
            }
            this.lastError = 0;
            this.state = 3;

        } catch (OFDException e) {
            lastError = e.getLastError();
            state = -1;
            LogUtil.e(TAG, "渲染异常，mErr==" + lastError);
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    protected void onPrepare() {
        // An already assigned bitmap is reused as is. drawFor 2 borrows a page bitmap and 4 a tile
        // bitmap from ctrl; any other value allocates a clip-sized ARGB_8888 bitmap. That bitmap
        // stays null when either side is zero or negative, which execute2 reports as error 6.
        if (bitmap == null) {
            if (drawFor == 2) {
                bitmap = ctrl.getPageBitmap(pageIndex);
            } else if (drawFor == 4) {
                bitmap = ctrl.obtainTileBitmap();
            } else if (clipRect.width() > 0 && clipRect.height() > 0) {
                bitmap = Bitmap.createBitmap(clipRect.width(), clipRect.height(), Bitmap.Config.ARGB_8888);
            }
        }

    }

    /** Cancels a task that is no longer shown and frees its bitmap. */
    static void recycle(DrawPageTask task) {
        if (task == null) {
            return;
        }
        // Cancelling first makes a runner that has not yet started this task skip execute2; the
        // field is then cleared so a second recycle finds nothing to free.
        task.cancel();
        recycle(task.bitmap);
        task.bitmap = null;
    }

    static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    protected void setNeedRedraw(boolean reDraw) {
        mNeedRedraw = reDraw;
    }

    @Override
    protected void execute2() {
        // Runs only from state 1, marks it 2 while working, and ends at 3 on success or -1 on
        // failure; an empty clip fails without setting lastError.
        if (state != 1) {
            return;
        }
        this.state = 2;
        if (clipRect.width() == 0 || clipRect.height() == 0) {
            this.state = -1;
            return;
        }
        if (bitmap != null) {
            // Uses the same conditions as the cache write in renderPage, plus reRender being
            // false, so only images that could have been cached are looked up.
            if (drawFor == 2 && !reRender && Constants.CACHE_LOAD_ENABLE && !pdfDoc.isOpenFileStream() && isPageProtected(pageIndex)) { //不需要重绘
                //读缓存
                String absolutePath = AppStorageManager.getBackImgCacheAbsolutePath(context, viewCtrl.getFilePath(), pageIndex);
                File file = new File(absolutePath);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding as mutable keeps the cached bitmap writable like a freshly rendered
                    // one; a missing file or a failed decode falls through to renderPage.
                    options.inMutable = true;
                    Bitmap cached = BitmapFactory.decodeFile(absolutePath, options);
                    if (cached != null) {
                        bitmap = cached;
                        lastError = 0;
                        state = 3;
                        return;
                    }
                }
            }
            renderPage(pageIndex);
        } else {
            // No target bitmap was prepared in onPrepare, so the task fails with error 6.
            lastError = 6;
            state = -1;

        }
    }

    protected boolean isNeedRedraw() {
        return mNeedRedraw;
    }

    @Override
    public String toString() {
        return "DrawPageTask - pageIndex:" + pageIndex + " drawFor:" + drawFor + "mReRender：" + reRender;
    }
}
