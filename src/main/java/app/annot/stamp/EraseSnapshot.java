/*
 * Plain mutable holder grouping one annotation with its page index, rectangle, bitmap, canvas and
 * a list of render buffers.
 */
package app.annot.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.mivabex.sdk.pdf.annots.Annot;

import java.util.ArrayList;

public class EraseSnapshot {
    public Annot annot;
    public ArrayList<RenderBuffer> buffers;
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF rect;
    public int pageIndex;
}
