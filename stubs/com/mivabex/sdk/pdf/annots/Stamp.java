// Stand-in for the document engine's stamp annotation (outside renderer library): holds its image,
// or several pictures each over its own rect (the pressure pen's strokes).
package com.mivabex.sdk.pdf.annots;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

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

    // ----- pdfpsi: several pictures, each over its own rect (page space)

    private final ArrayList<byte[]> images = new ArrayList<>();
    private final ArrayList<RectF> imageRects = new ArrayList<>();
    private final ArrayList<byte[]> pendingImages = new ArrayList<>();
    private final ArrayList<RectF> pendingRects = new ArrayList<>();

    /** Takes the picture file at path for rect; resetMultipleImageAppearanceStream puts the taken ones on the stamp. */
    public void setMultipleImagePath(String path, RectF rect) throws OFDException {
        checkAlive();
        if (path == null || rect == null) throw new OFDException(OFDException.e_errParam);
        try {
            pendingImages.add(Files.readAllBytes(new File(path).toPath()));
            pendingRects.add(new RectF(rect));
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errParam);
        }
    }

    /** The pictures taken since the last reset replace the stamp's pictures; with none taken, they stay. */
    public boolean resetMultipleImageAppearanceStream() throws OFDException {
        checkAlive();
        if (!pendingImages.isEmpty()) {
            images.clear();
            imageRects.clear();
            images.addAll(pendingImages);
            imageRects.addAll(pendingRects);
            pendingImages.clear();
            pendingRects.clear();
            changed();
        }
        return true;
    }

    public int getImageObjectCount() throws OFDException {
        checkAlive();
        return images.size();
    }

    public byte[] getStampImageByIndex(int index) throws OFDException {
        checkAlive();
        return index < 0 || index >= images.size() ? null : images.get(index).clone();
    }

    public RectF getStampImageRectByIndex(int index) throws OFDException {
        checkAlive();
        return index < 0 || index >= imageRects.size() ? null : new RectF(imageRects.get(index));
    }

    /** Moving the stamp takes its pictures along. */
    @Override
    public boolean move(RectF newRect) throws OFDException {
        float dx = newRect.left - rect.left;
        float dy = newRect.top - rect.top;
        for (RectF r : imageRects) {
            r.offset(dx, dy);
        }
        return super.move(newRect);
    }
}
