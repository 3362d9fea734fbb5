/*
 * Places and draws a callout text box for the typewriter tool, then turns it into a callout
 * FreeText annotation. On a tap, chooseQuadrant picks one of six box positions from the room
 * around the tap. computeTailPoint then turns the start point into the box's top-left corner, and
 * bounds is built from it at a fixed 150 dp width. Each onDraw derives the box edge point with
 * computeTextPoint and the knee with getHandlePoint, then draws the two segments, the box and an
 * arrow head. The shared quadrant field must be set before these geometry methods run, and
 * createFreeText reads kneePoint and tailPoint as last drawn.
 */
package annot.freetext.callout.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;

import ofd.app.ui.annots.freetext.FreeTextUtil;
import app.typewriter.TypewriterToolHandler;

/**
 * Callout variant of the typewriter tool: draws a text box joined to mStartPoint by two segments,
 * mStartPoint to knee and knee to a point on the box edge, with the box placed in one of six
 * positions.
 */
public class FreeTextCalloutTool extends TypewriterToolHandler {


    /**
     * Written by onDraw each frame and read by createFreeText, which converts both in place to PDF
     * coordinates, so they hold PDF values until the next draw.
     */
    public PointF kneePoint = new PointF();
    public PointF tailPoint = new PointF();

    /**
     * Only the value 7 changes drawing, to a path from FreeTextUtil.rectPath; the default 2 draws
     * a plain rectangle.
     */
    public int shapeType = 2;
    /**
     * Box position, 1 to 6, written by chooseQuadrant and read by computeTailPoint,
     * computeTextPoint and getHandlePoint, which return (0,0) for any other value. Quadrants 1 and
     * 2 put the box right of the start, 3 and 4 left, 5 above and 6 below; 1 and 3 sit higher than
     * 2 and 4.
     */
    public int quadrant = 2;
    /**
     * Top-left corner of the text box in page-view coordinates, as returned by computeTailPoint.
     */
    public PointF anchorPoint = new PointF();//[tail_x, tail_y]
    /**
     * Stays null until the first tap (handleTap); moveTextBox returns early until then.
     */
    public RectF bounds;

    /**
     * Stroke-only and antialiased; color and width are set again in every onDraw.
     */
    public Paint paint ;

    public FreeTextCalloutTool(Context context, OFDViewCtrl ctrl, CallOutModule module, ViewGroup parentView) {
        super(context, ctrl, module, parentView);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

    }


    // picks where the text box goes relative to the anchor so that it fits into the view
    public final void chooseQuadrant(final OFDViewCtrl ctrl, final int page, float anchorX, float anchorY) {
        // A side has room when more than 230 dp (knee 50 + tail 30 + box 150) lies between the
        // anchor and that view edge; the left side is tested first, so it wins when both fit. With
        // 1 dp = 1 px, view width 1000 and text height 40, anchor (100, 300) has only 100 px on
        // the left and 900 on the right, and 300 > 50 + 20, so quadrant 1.
        float tailWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 30);
        float kneeWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 50);
        float textBoxWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 150);
        if (anchorX > kneeWidth + tailWidth + textBoxWidth && anchorY > kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 3;
        } else if (anchorX > kneeWidth + tailWidth + textBoxWidth && anchorY < kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 4;
        } else if (ctrl.getWidth() - anchorX > kneeWidth + tailWidth + textBoxWidth && anchorY < kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 2;
        } else if (ctrl.getWidth() - anchorX > kneeWidth + tailWidth + textBoxWidth && anchorY > kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 1;
        } else if (ctrl.getWidth() - anchorX < kneeWidth + tailWidth + textBoxWidth && anchorX < kneeWidth + tailWidth + textBoxWidth && anchorY < tailWidth + kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 6;
        } else if (ctrl.getWidth() - anchorX < kneeWidth + tailWidth + textBoxWidth && anchorX < kneeWidth + tailWidth + textBoxWidth && anchorY > tailWidth + kneeWidth + mTextUtil.getTextHeight(ctrl, page, mTypeface, mFontSize) / 2) {
            quadrant = 5;
        } else {
            quadrant = 5;
        }
    }

    /**
     * Returns the live field, not a copy; it is null before the first tap and, after onDraw,
     * shrunk by the half-dp inset until rebuilt.
     */
    @Override
    public RectF getTextBoxRect() {
        return bounds;
    }

    public final PointF getHandlePoint(final OFDViewCtrl ctrl, final int pageIndex, float x, float y) {
        // The offset here is 30 dp; the knee sits that far outside the box edge point: left for
        // quadrants 1 and 2, right for 3 and 4, below for 5, above for 6.
        float kneeWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 30);
        PointF point = new PointF();
        switch (quadrant) {
            case 1:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x - kneeWidth, computeTextPoint(ctrl, pageIndex, x, y).y);

                break;
            case 2:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x - kneeWidth, computeTextPoint(ctrl, pageIndex, x, y).y);
                break;
            case 3:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x + kneeWidth, computeTextPoint(ctrl, pageIndex, x, y).y);
                break;
            case 4:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x + kneeWidth, computeTextPoint(ctrl, pageIndex, x, y).y);
                break;
            case 5:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x, computeTextPoint(ctrl, pageIndex, x, y).y + kneeWidth);
                break;
            case 6:
                point.set(computeTextPoint(ctrl, pageIndex, x, y).x, computeTextPoint(ctrl, pageIndex, x, y).y - kneeWidth);
                break;
            // An unrecognised quadrant leaves point at (0,0).
            default:
                break;
        }
        return point;
    }

    @Override
    public void handleTap(int pageIndex, float pageViewX, float pageViewY) {
        super.handleTap(pageIndex, pageViewX, pageViewY);

        //calculate 3 points(tail, knee, text)

        chooseQuadrant(mOfdViewCtrl, pageIndex, pageViewX, pageViewY);

        // the text box's top-left corner is placed at the end of the callout line
        anchorPoint = computeTailPoint(mOfdViewCtrl,pageIndex,mStartPoint.x, mStartPoint.y);
        // computeTailPoint above ran before this reset, so it used the previous mTextHeight when
        // that was nonzero; from here the fresh box height falls back to the single-line height
        // from mTextUtil.
        mTextHeight = 0;
        bounds = new RectF();
        bounds.set(anchorPoint.x, anchorPoint.y,
                anchorPoint.x + FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 150),
                anchorPoint.y + (mTextHeight == 0 ? mTextUtil.getTextHeight(mOfdViewCtrl, pageIndex, mTypeface, mFontSize) : mTextHeight));
        // The text editor starts at the box corner, matching bounds.left and bounds.top.
        mTextUtil.setStartPoint(new PointF(anchorPoint.x, anchorPoint.y));
    }


    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Nothing is drawn for other pages or before an editor and text util exist.
        if (mActivePage != pageIndex || mEditText == null || mTextUtil == null) {
            return;
        }

        super.onDraw(pageIndex, canvas);

        // Paired with restore at the end so the draw leaves the canvas state unchanged.
        canvas.save();

        // Rebuilt every frame because mTextHeight can change while typing.
        bounds.set(anchorPoint.x, anchorPoint.y,
                anchorPoint.x + FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 150),
                anchorPoint.y + (mTextHeight == 0 ? mTextUtil.getTextHeight(mOfdViewCtrl, pageIndex, mTypeface, mFontSize) : mTextHeight));

        paint.setColor(Color.RED);
        paint.setStrokeWidth(FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 1f));

        // Knee and edge point are rebuilt from anchorPoint each frame, so they follow quadrant and
        // mTextHeight changes.
        kneePoint.set(getHandlePoint(mOfdViewCtrl, pageIndex, anchorPoint.x, anchorPoint.y).x, getHandlePoint(mOfdViewCtrl, pageIndex, anchorPoint.x, anchorPoint.y).y);

        tailPoint.set(computeTextPoint(mOfdViewCtrl, pageIndex, anchorPoint.x, anchorPoint.y).x, computeTextPoint(mOfdViewCtrl, pageIndex, anchorPoint.x, anchorPoint.y).y);

        float scale = mOfdViewCtrl.getPageScale(pageIndex);

        // mStartPoint is rescaled by the ratio of the current page scale to mScale, so the arrow
        // end follows zoom.
        canvas.drawLine(mStartPoint.x * scale / mScale, mStartPoint.y * scale / mScale, kneePoint.x, kneePoint.y, paint);
        canvas.drawLine(kneePoint.x, kneePoint.y, tailPoint.x, tailPoint.y, paint);

        // Insetting by half the 1 dp stroke keeps the whole stroke inside the box; this shrinks
        // the bounds field itself, which the next frame rebuilds.
        bounds.inset(FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 1) / 2, FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 1) / 2);
        if (shapeType == 7) {
            canvas.drawPath(FreeTextUtil.rectPath(mOfdViewCtrl, pageIndex, bounds, 0), paint);
        } else {
            canvas.drawRect(bounds, paint);
        }

        // The arrow head is drawn at the scaled start point, oriented by the segment coming from
        // the knee.
        canvas.drawPath(FreeTextUtil.arrowPath(mOfdViewCtrl, mActivePage, kneePoint.x, kneePoint.y, mStartPoint.x * scale / mScale, mStartPoint.y * scale / mScale), paint);

        canvas.restore();
    }

    /**
     * Returns the box's top-left corner for the given start point. In quadrant 1 with 1 dp = 1 px
     * and a start of (100,500), the box corner before the knee is (150,450) and the knee is
     * (180,450), giving (180, 450 + h/2). The local textBoxWidth shadows the field, so only
     * this.mTextWidth means the measured width.
     */
    public final PointF computeTailPoint(final OFDViewCtrl ctrl, final int pageIndex, float x, float y) {
        PointF topLeftInPDF = new PointF();
        PointF kneePointInPDF = new PointF();
        PointF tailPointInPDF = new PointF();
        float tailWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 30);
        float kneeWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 50);
        float textBoxWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 150);
        // Quadrant 3 from (500,500) with 1 dp = 1 px: corner (450,450), knee (420,450), result
        // (270, 450 + h/2), so the box spans 270 to 420 and its right edge meets the knee.
        switch (quadrant) {
            case 1:
                topLeftInPDF.set(x+kneeWidth, y-kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x + tailWidth, topLeftInPDF.y);
                // The measured height is used when either width or height is nonzero, so a nonzero
                // width with zero height adds nothing to y.
                if (this.mTextWidth==0 && this.mTextHeight==0) {
                    tailPointInPDF.set(kneePointInPDF.x, kneePointInPDF.y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                } else{
                    tailPointInPDF.set(kneePointInPDF.x, kneePointInPDF.y + this.mTextHeight / 2);
                }

                break;
            case 2:
                topLeftInPDF.set(x + kneeWidth, y + kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x + tailWidth, topLeftInPDF.y);
                if (this.mTextWidth==0 && this.mTextHeight==0) {
                    tailPointInPDF.set(kneePointInPDF.x, kneePointInPDF.y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                }else{
                    tailPointInPDF.set(kneePointInPDF.x, kneePointInPDF.y + this.mTextHeight / 2);
                }
                break;
            case 3:
                topLeftInPDF.set(x - kneeWidth, y - kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x - tailWidth, topLeftInPDF.y);
                if (this.mTextWidth==0 && this.mTextHeight==0) {
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth, kneePointInPDF.y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                }else{
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth, kneePointInPDF.y + this.mTextHeight / 2);
                }
                break;

            case 4:
                topLeftInPDF.set(x - kneeWidth, y + kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x - tailWidth, topLeftInPDF.y);
                if (this.mTextWidth==0 && this.mTextHeight==0){
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth, kneePointInPDF.y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                }else{
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth, kneePointInPDF.y + this.mTextHeight / 2);
                }
                break;
            // Quadrants 5 and 6 go vertical: the result is 75 dp left of the knee so the box is
            // centred on it, a full text height above the knee for 5 and directly at the knee for
            // 6, where text height is not used.
            case 5:
                topLeftInPDF.set(x,y - kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x, topLeftInPDF.y - tailWidth);
                if (this.mTextWidth==0 && this.mTextHeight==0) {
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth / 2, kneePointInPDF.y - mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize));

                }else {
                    tailPointInPDF.set(kneePointInPDF.x - textBoxWidth / 2, kneePointInPDF.y - this.mTextHeight);

                }

                break;
            case 6:
                topLeftInPDF.set(x,y + kneeWidth);
                kneePointInPDF.set(topLeftInPDF.x, topLeftInPDF.y + tailWidth);
                tailPointInPDF.set(kneePointInPDF.x - textBoxWidth / 2, kneePointInPDF.y);

                break;
            default:
                break;
        }
        // Only the last point is returned; the other two are intermediates, and all values stay in
        // the input's coordinates with no PDF conversion.
        return tailPointInPDF;
    }


    // re-anchors the text box at the current bounds and moves it to the given point
    @Override
    public void moveTextBox(PointF point, int pageIndexCurr) {
        // Before the first tap there is no box to move.
        if (bounds == null)
            return;
        mTextUtil.setStartPoint(new PointF(bounds.left, bounds.top));
        mTextUtil.setPosition(point);
        // The editor keeps the fixed 150 dp width and may grow from the box top down to the bottom
        // edge of the view.
        mTextUtil.setBounds(FreeTextUtil.dpToPx(mOfdViewCtrl, mActivePage, 150),(mOfdViewCtrl.getHeight() - anchorPoint.y));
    }

    /**
     * Maps the box top-left (x,y) to where the callout meets the box: left-edge middle for 1 and
     * 2, right-edge middle for 3 and 4, bottom centre for 5, top centre for 6. With 1 dp = 1 px, h
     * = 40 and corner (270,470) in quadrant 3, it returns (420,490).
     */
    public final PointF computeTextPoint(final OFDViewCtrl ctrl, final int pageIndex, float x, float y) {
        PointF textPointInPDF = new PointF();
        float textBoxWidth = FreeTextUtil.dpToPx(ctrl, mActivePage, 150);
        switch (quadrant) {
            case 1:
            case 2:
                // Zero mTextHeight means nothing has been measured yet, so the single-line height
                // from mTextUtil is used.
                if (this.mTextHeight == 0)
                    textPointInPDF.set(x, y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                else
                    textPointInPDF.set(x, y + this.mTextHeight / 2);
                break;
            case 3:
            case 4:
                if (this.mTextHeight == 0)
                    textPointInPDF.set(x + textBoxWidth, y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize) / 2);
                else
                    textPointInPDF.set(x + textBoxWidth, y + mTextHeight / 2);
                break;
            case 5:
                if (this.mTextHeight == 0) {
                    textPointInPDF.set(x + textBoxWidth / 2, y + mTextUtil.getTextHeight(ctrl, pageIndex, mTypeface, mFontSize));
                } else {
                    textPointInPDF.set(x + textBoxWidth / 2, y + this.mTextHeight);
                }
                break;
            case 6:
                textPointInPDF.set(x + textBoxWidth / 2, y);
                break;
            default:
                break;
        }
        return textPointInPDF;
    }

    @Override
    public FreeText createFreeText(PDFPage page, int errorCode, String textContent, RectF bboxRect, PointF anchor) throws OFDException {

        // The box keeps its size; it is shifted right by the gap between tailPoint and the start
        // anchor, and its top is set half a box height below the knee, all in page-view
        // coordinates before the points below are converted.
        bboxRect.offsetTo(bboxRect.left+(tailPoint.x-anchor.x),kneePoint.y+bboxRect.height()/2);
        // mPageIndex is passed in the errorCode position.
        FreeText freeText = super.createFreeText(page, mPageIndex, textContent, bboxRect, anchor);

        freeText.setCalloutLineEndingStyle("OpenArrow");

        // The caller's anchor and the kneePoint and tailPoint fields are converted in place, so
        // all three hold PDF coordinates after this call.
        mOfdViewCtrl.convertPageViewPtToPdfPt(anchor,anchor,mPageIndex);
        mOfdViewCtrl.convertPageViewPtToPdfPt(kneePoint,kneePoint,mPageIndex);
        mOfdViewCtrl.convertPageViewPtToPdfPt(tailPoint,tailPoint,mPageIndex);

        // Callout order is start, knee, then the point on the box edge.
        freeText.setCalloutLinePoints(anchor, kneePoint, tailPoint);

        return freeText;
    }

    @Override
    public Annot createAnnot(PDFPage page, RectF bboxRect) throws OFDException {
        RectF pdfBboxRect = new RectF();
        // bboxRect is in page-view coordinates and is converted into a new rect before addAnnot,
        // leaving the caller's rect unchanged.
        mOfdViewCtrl.convertPageViewRectToPdfRect(bboxRect,pdfBboxRect,page.getIndex());
        return page.addAnnot(28, pdfBboxRect);
    }

    @Override
    public String getType() {
        return "Call out Tool";
    }

    @Override
    public String getIntentName() {
        // Both strings are fixed identifiers for this tool.
        return "FreeTextCallout";
    }
}
