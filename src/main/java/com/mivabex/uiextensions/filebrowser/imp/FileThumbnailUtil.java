/*
 * Renders the first page of a document into a bitmap and caches it as a PNG in cacheDir, named by
 * the hex of the path's hashCode. On a cache hit the PNG is decoded and returned. On a miss the
 * document is opened, its page is drawn on white with a grey border and the document is released
 * before the PNG is written. An OFDException or IOException is logged and reported as (false,
 * path, null); no other exception is caught.
 */
package com.mivabex.uiextensions.filebrowser.imp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.filebrowser.ui.FileOperationListener;

/**
 * Thumbnails of document files for lists: the first page, kept as a PNG in the cache folder under
 * the file's name. A thumbnail made before is returned at once; otherwise it is made and the
 * listener hears (true, file, thumbnail path), and null is returned.
 */
public class FileThumbnailUtil {
    private static final String TAG = "FileThumbnailUtil";
    /**
     * The class keeps no fields besides these constants, so every caller shares this one instance.
     */
    private static final FileThumbnailUtil INSTANCE = new FileThumbnailUtil();

    public static FileThumbnailUtil getInstance() {
        return INSTANCE;
    }

    public Bitmap getThumbnail(Context context, String path, File cacheDir, float width, float height, FileOperationListener listener) {
        if (path == null) {
            return null;
        }
        // Only the path's hash names the file, and only the file's existence is checked, so a
        // document edited at the same path keeps its old thumbnail. A negative hash still gives a
        // valid name: -1 becomes ffffffff.
        File thumb = new File(cacheDir, Integer.toHexString(path.hashCode()) + ".png");
        if (thumb.exists()) {
            return BitmapFactory.decodeFile(thumb.getAbsolutePath());
        }
        try {
            PDFDoc doc = PDFDoc.createFromFilePath(path);
            Bitmap bitmap;
            try {
                doc.load(null);
                PDFPage page = doc.getPage(0);
                float w = width > 0 ? width : 120f;
                // With width 0 and a 595 by 842 page, w is 120 and h is 120 * 842 / 595, about
                // 169.8, which the cast below cuts to 169. The max with 1 avoids dividing by a
                // zero page width.
                float h = height > 0 ? height : w * page.getHeight() / Math.max(1f, page.getWidth());
                // createBitmap rejects a side below 1 pixel, so each side is held at 1 or more.
                bitmap = Bitmap.createBitmap(Math.max(1, (int) w), Math.max(1, (int) h), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                new OFDViewCtrl(context).renderPage(page, bitmap, page.getDisplayMatrix(0, 0, bitmap.getWidth(), bitmap.getHeight(), 0));
                Paint border = new Paint();
                border.setStyle(Paint.Style.STROKE);
                border.setColor(Color.GRAY);
                // Drawn after rendering so it stays on top. The -1 keeps the right and bottom
                // edges inside the bitmap.
                canvas.drawRect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, border);
            } finally {
                // Runs even when loading or rendering throws; the bitmap is written only after
                // this.
                doc.release();
            }
            // The result of mkdirs is not checked; if the folder still does not exist,
            // FileOutputStream throws and the catch below reports the failure.
            cacheDir.mkdirs();
            try (OutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (listener != null) {
                listener.onResult(true, path, thumb.getAbsolutePath());
            }
        } catch (OFDException | IOException e) {
            LogUtil.e(TAG, "no thumbnail of " + path + ": " + e.getMessage());
            if (listener != null) {
                listener.onResult(false, path, null);
            }
        }
        // Null after a fresh render as well; a new thumbnail reaches the caller only as the path
        // handed to the listener.
        return null;
    }
}
