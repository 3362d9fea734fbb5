// Stand-in for the document engine's stamp annotation (outside renderer library): holds its image.
package com.mivabex.sdk.pdf.annots;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class Stamp extends Markup {
    private Bitmap bitmap;
    private String imagePath;

    protected Stamp(PDFPage page, RectF rect) {
        super(page, e_annotStamp, rect);
    }

    public void setBitmap(Bitmap bitmap) throws OFDException {
        this.bitmap = bitmap;
        changed();
    }

    public void setImagePath(String path) throws OFDException {
        this.imagePath = path;
        changed();
    }
}
