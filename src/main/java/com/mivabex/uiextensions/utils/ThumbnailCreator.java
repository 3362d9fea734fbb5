package com.mivabex.uiextensions.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Renders a page's thumbnail in the background into the item's image file (PNG), turned by the
 * page's own rotation, then tells the callback on the main thread (null when it failed).
 */
public class ThumbnailCreator extends AsyncTask<PageThumbnailItem, Void, PageThumbnailItem> {
    public static String TAG = "ThumbnailCreator";

    public interface Callback {
        void onDone(PageThumbnailItem item);
    }

    public final String imagePath;
    public Callback callback;

    public ThumbnailCreator(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The task's key: the image file it writes. */
    public String getId() {
        return imagePath;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected PageThumbnailItem doInBackground(PageThumbnailItem... items) {
        PageThumbnailItem item = items[0];
        OFDViewCtrl viewCtrl = item.getOfdViewCtrl();
        if (viewCtrl == null || viewCtrl.getDoc() == null) {
            return null;
        }
        try {
            PDFPage page = viewCtrl.getDoc().getPage(item.getPageIndex());
            int rotation = page.getRotation();
            int w = item.getWidth() > 0 ? item.getWidth() : Math.max(1, (int) page.getWidth() / 4);
            int h = item.getHeight() > 0 ? item.getHeight() : Math.max(1, (int) page.getHeight() / 4);
            if (rotation % 2 == 1) {
                int t = w;
                w = h;
                h = t;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            viewCtrl.renderPage(page, bitmap, page.getDisplayMatrix(0, 0, w, h, rotation));
            File file = new File(imagePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
            return item;
        } catch (Exception e) {
            LogUtil.exception(TAG, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(PageThumbnailItem item) {
        if (callback != null) {
            callback.onDone(item);
        }
    }

    // ----- pdffrag: the presenter's synchronous thumbnail
    /** Renders the item's page into its image file at once; the item, or null on failure. */
    public PageThumbnailItem render(PageThumbnailItem item) {
        return doInBackground(item);
    }
}
