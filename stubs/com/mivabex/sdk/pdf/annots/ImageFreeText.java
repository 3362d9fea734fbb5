// Stand-in for the document engine's free-text-with-picture annotation (outside renderer library):
// a free text that also shows a picture file at a given size.
package com.mivabex.sdk.pdf.annots;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class ImageFreeText extends FreeText {
    public static final int e_annotImageFreeText = 27;

    private String imagePath;
    private float showWidth;
    private float showHeight;

    protected ImageFreeText(PDFPage page, RectF rect) {
        super(page, rect);
        type = e_annotImageFreeText;
    }

    /** The picture file and the size it is shown at (document units). */
    public void setImagePath(String path, float width, float height) throws OFDException {
        checkAlive();
        imagePath = path;
        showWidth = width;
        showHeight = height;
        changed();
    }

    public String getImage() throws OFDException {
        return imagePath;
    }

    public int getShowWidth() throws OFDException {
        return (int) showWidth;
    }

    public int getShowHeight() throws OFDException {
        return (int) showHeight;
    }

    /** The picture, or null when none is set or the file holds none. */
    public Bitmap getBitmap() throws OFDException {
        return imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
    }
}
