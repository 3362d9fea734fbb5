/*
 * Draws a highlight frame around the file attachment annotation that is both held in the shared
 * AnnotViewState and currently selected in DocumentManager. The state supplies the drag start and
 * move points and an expand margin, so the frame follows the annotation while it is dragged. The
 * annotation rectangle is converted from PDF to page view coordinates before the drag offset and
 * margin are applied.
 */
package app.ui.annot.menu.attach;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

public class FileAttachmentPainter {
    /**
     * Shared with the tool handling, read fresh on each draw for the annotation, drag points and
     * margin.
     */
    public AnnotViewState state;

    public OFDViewCtrl pdfView;

    public Paint borderPaint;
    public Paint highlightPaint;

    public FileAttachmentPainter(OFDViewCtrl pdfView, AnnotViewState state) {
        this.state = state;
        this.pdfView = pdfView;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
        // Path effect and stroke width both come from AppAnnotUtil, the width depending on the
        // view's context.
        highlightPaint.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        highlightPaint.setStrokeWidth(AppAnnotUtil.i1llllllllllllliJllllllJ(pdfView.getContext()));
    }

    // draws the selection frame of the current attachment annotation on the given page
    public void onDrawForControls(int pageIndex, Canvas canvas) {
        Annot annot = state.getAnnot();
        Annot currentAnnot = DocumentManager.getInstance().getCurrentAnnot();
        PointF startPoint = state.getStartPoint();
        PointF movePoint = state.getMovePoint();
        int expand = state.getExpand();

        // With nothing selected there is nothing to frame, so drawing stops before any canvas
        // work.
        if (currentAnnot == null) return;
        try {
            int index = currentAnnot.getPage().getIndex();
            // Reference comparison: the frame is drawn only when the state holds the same
            // annotation object that is selected, and only on that annotation's page.
            if (annot == currentAnnot && index == pageIndex) {
                canvas.save();

                RectF highlight = new RectF();
                // convert to header rect
                RectF headerRect = currentAnnot.getRect();
                FileAttachment fileAttachmentPR = (FileAttachment) currentAnnot;
                // Converts the rectangle in place, so headerRect is in view pixels from here on.
                pdfView.convertPdfRectToPageViewRect(headerRect, headerRect, fileAttachmentPR.getPage().getIndex());
                // Shifts by move minus start: start (10,10) and move (40,25) give (30,15).
                headerRect.offset(movePoint.x - startPoint.x, movePoint.y - startPoint.y);
                int color;
                borderPaint.setStyle(Paint.Style.FILL);
                color = AppDmUtil.calColorByMultiply((int) fileAttachmentPR.getBorderColor(), (int) fileAttachmentPR.getOpacity());
                borderPaint.setColor(color);

                borderPaint.setStyle(Paint.Style.STROKE);
                // A 0.6 PDF unit stroke turned into view pixels, so the line width tracks zoom.
                float scaledWidth = scaleToPage(pageIndex, 0.6f);
                borderPaint.setStrokeWidth(scaledWidth);
                int bColor = (int) fileAttachmentPR.getOpacity();
                borderPaint.setARGB(bColor, 91, 91, 163);

                // draw select rect
                highlight.set(headerRect.left - expand, headerRect.top - expand, headerRect.right + expand, headerRect.bottom + expand);
                // Forces the top byte to ff so the frame is opaque: border color 0x3366CC gives
                // 0xFF3366CC after the cast to int.
                color = (int) (currentAnnot.getBorderColor() | 0xffffffffff000000L);
                highlightPaint.setColor(color);
                canvas.drawRect(highlight, highlightPaint);
                canvas.restore();
            }
        } catch (Exception e) {
            // Exceptions from the SDK calls are printed and that frame is not drawn.
            e.printStackTrace();
        }
    }

    /**
     * Measures a square of side pdfValue after conversion to view space; abs keeps the result
     * non-negative, and at twice PDF size 0.6 becomes 1.2.
     */
    public final float scaleToPage(int pageIndex, float pdfValue) {
        RectF pdfRect = new RectF(0, 0, pdfValue, pdfValue);
        pdfView.convertPdfRectToPageViewRect(pdfRect, pdfRect, pageIndex);
        return Math.abs(pdfRect.width());
    }
}
