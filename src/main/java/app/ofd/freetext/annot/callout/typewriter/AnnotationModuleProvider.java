/*
 * Extends the typewriter handler so that callout free-text annotations draw a text box, a
 * two-segment callout line and their handles, and so that touch drags edit the box and the line
 * points. onTouchEvent converts each touch to page-view coordinates. On ACTION_DOWN it picks a
 * drag mode from CalloutGeometry.hitTest, and during ACTION_MOVE it records mDownPoint and
 * mLastPoint and invalidates the affected area. On ACTION_UP it applies the total drag delta to
 * the stored line points and calls modifyAnnot. drawText reads the same dragMode, hitPart,
 * mDownPoint and mLastPoint fields to draw a live preview shifted by the drag, so both methods
 * must agree on what each mode means. cachedInnerRect holds the inner rectangle in page-view
 * coordinates between draws and is cleared on deselection, on a font size change and after each
 * committed drag.
 */
package app.ofd.freetext.annot.callout.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import annot.freetext.callout.CalloutGeometry;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ViewToolUtil;

/**
 * An extended handler for typewriter annotations with callout functionality.
 *
 * <p>This class extends {@link TypewriterAnnotHandler} to provide a special rendering
 * mode for typewriter annotations. It enables an additional "callout" line, which
 * consists of three points: a start point (pointing to a target on the document),
 * a middle point (the elbow), and an end point (anchored to the text box).</p>
 *
 * <p>The callout line is rendered in red and features control points for adjustment.</p>
 */
public class AnnotationModuleProvider extends TypewriterAnnotHandler {

    /**
     * The constructor for the callout annotation handler.
     * @param context The context to access application resources.
     * @param pdfViewCtrl The main PDF view control.
     * @param module The parent annotation module.
     * @param annotLayer The view layer for annotations.
     */
    public AnnotationModuleProvider(Context context, OFDViewCtrl pdfViewCtrl, CallOutModule module, ViewGroup annotLayer) {
        // Passes 28 to the superclass, the same value getType returns, so the handler type and the
        // registered type stay equal.
        super(context, pdfViewCtrl, module, annotLayer, 28);
        isCallout = true;
        // The down and last points are allocated here because onTouchEvent and drawText call set
        // and offset on them directly without null checks.
        mDownPoint = new PointF();
        mLastPoint = new PointF();
        annotRect = new RectF();
        // A null path effect removes any dash pattern inherited from the superclass, so the box
        // outline, callout segments and handle circles are stroked as solid lines.
        mPaintOut.setPathEffect(null);
    }

    /**
     * Invalidates the area of the view occupied by an annotation, causing it to be redrawn.
     * @param annot The annotation to refresh.
     * @param pageIndex The page index of the annotation.
     * @throws OFDException If an error occurs.
     */
    private void refreshAnnot(Annot annot, int pageIndex) throws OFDException {
        // Each getRect call returns its own rectangle, so the two boxes below can be converted in
        // place without affecting each other, and their union covers the annotation's current
        // bounds in page-view coordinates.
        RectF annotBox = annot.getRect();
        // When the page is not visible, nothing is refreshed and the method returns without
        // touching the view.
        if (mOfdViewCtrl.isPageVisible(pageIndex)) {
            RectF refreshBox = annot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(refreshBox, refreshBox, pageIndex);
            mOfdViewCtrl.convertPdfRectToPageViewRect(annotBox, annotBox, pageIndex);
            refreshBox.union(annotBox);
            // Negative insets grow the box by the returned value plus 10 on every side, so handles
            // and strokes drawn just outside the rectangle are repainted; a returned value of 5
            // turns a 100x50 box into 130x80.
            refreshBox.inset(-(AppAnnotUtil.i1illllll1Jlllllllll1lllllll() + 10),
                    -(AppAnnotUtil.i1illllll1Jlllllllll1lllllll() + 10));
            // The float box is turned into an integer Rect because the view control refreshes
            // whole pixels of the given page.
            mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(refreshBox));
        }
    }

    /**
     * Scratch rectangle used to compute the four control points.
     */
    public RectF controlPointsRect = new RectF();

    /**
     * Calculates the geometry of the four standard resize control points.
     * @param box The annotation's bounding box.
     * @return An array of four anchor points.
     */
    @Override
    public PointF[] calculateControlPoints(RectF box) {
        // Sorting happens in place on the caller's rectangle, so a box with swapped edges is
        // normalised for the caller too; after it left is at most right and top is at most bottom.
        box.sort();

        // controlPointsRect is a shared field that is overwritten on every call, so its content
        // only reflects the latest box passed in.
        controlPointsRect.set(box);
        // The corners come out clockwise starting at top-left: top-left, top-right, bottom-right,
        // bottom-left.
        return new PointF[] {
            new PointF(controlPointsRect.left, controlPointsRect.top),
            new PointF(controlPointsRect.right, controlPointsRect.top),
            new PointF(controlPointsRect.right, controlPointsRect.bottom),
            new PointF(controlPointsRect.left, controlPointsRect.bottom)
        };
    }

    /**
     * Checks whether an annotation is a free text annotation.
     * @param annot The annotation to check.
     * @return True if the annotation is a non-null {@link FreeText}.
     */
    @Override
    public boolean checkAnnoteType(Annot annot) {
        // Accepts any FreeText annotation whatever its intent; checkType is the stricter test that
        // also requires the callout intent.
        return (annot != null) && (annot instanceof FreeText);
    }

    /**
     * Checks if an annotation is a free text annotation with a "FreeTextCallout" intent.
     * @param annot The annotation to check.
     * @return True if the annotation is a callout.
     * @throws OFDException If an error occurs while getting annotation properties.
     */
    @Override
    public boolean checkType(Annot annot) throws OFDException {
        // Both the annotation type constant and the exact intent string must match, and the cast
        // is only reached after the type check passes because of short-circuit evaluation.
        return annot.getType() == Annot.e_annotFreeText && ((FreeText) annot).getIntent().equals("FreeTextCallout");
    }

    /**
     * An extended draw method that adds the specific "callout" line rendering.
     * @param canvas The Canvas object to draw on.
     * @param annot The annotation to draw.
     * @param rect Not used by this override.
     * @param tempRect Not used by this override.
     * @param da The default appearance of the text.
     * @param pageIndex The page index of the annotation.
     */
    @Override
    public void drawText(Canvas canvas, Annot annot, RectF rect, RectF tempRect, DefaultAppearance da, int pageIndex) {
        // The matching restore runs after the catch block, so the canvas state is restored even
        // when an exception aborts the drawing.
        canvas.save();
        try {
            // The inner rectangle is read from the annotation and converted only once, then reused
            // on later draws until onAnnotDeselected, onFontSizeValueChanged or ACTION_UP sets it
            // back to null.
            if (cachedInnerRect == null) {
                cachedInnerRect = ((FreeText) annot).getInnerRect();
                mOfdViewCtrl.convertPdfRectToPageViewRect(cachedInnerRect, cachedInnerRect, pageIndex);
            }

            // The three line points are read fresh from the annotation on every draw: index 0 is
            // the start at the target, 1 the elbow, 2 the end at the box. Because the annotation
            // only changes on ACTION_UP, the drag offset below is always applied to the positions
            // from before the drag.
            linePointStart = ((FreeText) annot).getCalloutLinePoint(0);
            mOfdViewCtrl.convertPdfPtToPageViewPt(linePointStart, linePointStart, pageIndex);
            linePointMid = ((FreeText) annot).getCalloutLinePoint(1);
            mOfdViewCtrl.convertPdfPtToPageViewPt(linePointMid, linePointMid, pageIndex);
            linePointEnd = ((FreeText) annot).getCalloutLinePoint(2);
            mOfdViewCtrl.convertPdfPtToPageViewPt(linePointEnd, linePointEnd, pageIndex);

            // The box takes its top-left from the cached inner rectangle but its width from
            // mBBoxWidth, not from the width of the inner rectangle.
            textRect.set(cachedInnerRect);
            textRect.right = textRect.left + mBBoxWidth;

            // With mBBoxHeight equal to 0 the height falls back to the measured height of the text
            // in the current font and size, so an empty height never produces a flat box.
            textRect.bottom = textRect.top + (mBBoxHeight == 0 ? mTextUtil.getTextHeight(mOfdViewCtrl, pageIndex, da.getFont().getName(), da.getFontSize()) : mBBoxHeight);

            // The matrix is only used by modes 4 and 0, which translate the box by the drag delta.
            Matrix matrix = new Matrix();
            switch (dragMode) {
                // Mode 4 moves everything by mLastPoint minus mDownPoint; with a down point of
                // (100,200) and a last point of (130,190), the box and all three line points shift
                // 30 right and 10 up.
                case 4:
                    matrix.preTranslate(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    linePointStart.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    linePointMid.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    linePointEnd.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    matrix.mapRect(textRect);
                    break;
                case 1: {
                    // Mode 1 maps the box through a matrix built from the grabbed part in hitPart
                    // and the drag delta, then re-anchors the line to the side of the box that
                    // faces the elbow.
                    CalloutGeometry.computeDragMatrix(hitPart, textRect, mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y).mapRect(textRect);
                    // With the elbow left of the end, the end moves to the middle of the left edge
                    // and the elbow sits a fixed 30 units, converted by toPageLength, further
                    // left; a box with left 50, top 100 and bottom 140 puts the end at (50,120).
                    if (linePointMid.x < linePointEnd.x) {
                        linePointEnd.set(textRect.left, (textRect.top + textRect.bottom) / 2);
                        linePointMid.set(linePointEnd.x - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePointEnd.y);
                    } else if (linePointMid.x > linePointEnd.x) {
                        linePointEnd.set(textRect.right, (textRect.top + textRect.bottom) / 2);
                        linePointMid.set(linePointEnd.x + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePointEnd.y);
                    } else if (linePointMid.y < linePointEnd.y) {
                        linePointEnd.set((textRect.left + textRect.right) / 2, textRect.top);
                        linePointMid.set(linePointEnd.x, linePointEnd.y - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                    } else if (linePointMid.y > linePointMid.y) {
                        linePointEnd.set((textRect.left + textRect.right) / 2, textRect.bottom);
                        linePointMid.set(linePointEnd.x, linePointEnd.y + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                    }

                    // All three points are handed to CalloutGeometry.updatePoints together with
                    // the resized box before anything is drawn.
                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, textRect, linePointStart, linePointMid, linePointEnd);
                }
                break;
                case 3:
                    // The elbow only slides along the axis it shares with the end point, so the
                    // segment to the box keeps its orientation; when the elbow and end share
                    // neither x nor y, the elbow is not moved.
                    if (linePointMid.x == linePointEnd.x) {
                        linePointMid.offset(0, mLastPoint.y - mDownPoint.y);
                    } else if (linePointMid.y == linePointEnd.y) {
                        linePointMid.offset(mLastPoint.x - mDownPoint.x, 0);
                    }

                    break;
                case 2:
                    // Mode 2 moves only the start point; the box, elbow and end keep their
                    // positions before updatePoints.
                    linePointStart.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, textRect, linePointStart, linePointMid, linePointEnd);

                    break;
                case 0:
                    // Mode 0 moves the box, elbow and end by the drag delta while the start point
                    // stays on its target.
                    matrix.preTranslate(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    linePointMid.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    linePointEnd.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                    matrix.mapRect(textRect);
                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, textRect, linePointStart, linePointMid, linePointEnd);
                    break;
                default:
                    break;
            }
            // The outline uses whatever colour and style mPaintOut carries on entry; by the end of
            // this method the paint has been left red.
            canvas.drawRect(textRect, mPaintOut);

            // The text layout is re-placed at the preview box's top-left and bounded to its size
            // each draw, so the text follows a move or resize while dragging.
            mTextUtil.setStartPoint(new PointF(textRect.left, textRect.top));
            mTextUtil.setBounds(textRect.width(), textRect.height());
            mTextUtil.updateLayout();
            mTextUtil.draw(canvas);

            mPaintOut.setColor(Color.RED);
            // Outside edit state the full line is drawn with handles: each handle is a white
            // filled circle followed by a red stroked ring of radius mCtlPtRadius. The start and
            // elbow get handles, the end point does not, and the four box corners get them through
            // drawControlPoints.
            if (!mEditState) {
                canvas.drawLine(linePointStart.x, linePointStart.y, linePointMid.x, linePointMid.y, mPaintOut);
                canvas.drawLine(linePointMid.x, linePointMid.y, linePointEnd.x, linePointEnd.y, mPaintOut);

                mPaintOut.setColor(Color.WHITE);
                mPaintOut.setStyle(Paint.Style.FILL);
                canvas.drawCircle(linePointStart.x, linePointStart.y, mCtlPtRadius, mPaintOut);
                canvas.drawCircle(linePointMid.x, linePointMid.y, mCtlPtRadius, mPaintOut);

                mPaintOut.setColor(Color.RED);
                mPaintOut.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(linePointStart.x, linePointStart.y, mCtlPtRadius, mPaintOut);
                canvas.drawCircle(linePointMid.x, linePointMid.y, mCtlPtRadius, mPaintOut);
                drawControlPoints(canvas, textRect);
            } else {
                // In edit state the elbow and end are drawn at the vertical centre of the box
                // instead of their stored y; a box with top 100 and bottom 140 puts both at y 120.
                canvas.drawLine(linePointStart.x, linePointStart.y, linePointMid.x, textRect.top + (textRect.bottom - textRect.top) / 2, mPaintOut);
                canvas.drawLine(linePointMid.x, textRect.top + (textRect.bottom - textRect.top) / 2, linePointEnd.x, textRect.top + (textRect.bottom - textRect.top) / 2, mPaintOut);

                // The extra path is built by CalloutGeometry.buildCalloutPath from the centred
                // elbow toward the start point and stroked with the same red paint.
                canvas.drawPath(CalloutGeometry.buildCalloutPath(mOfdViewCtrl, pageIndex, linePointMid.x, textRect.top + (textRect.bottom - textRect.top) / 2, linePointStart.x,
                                        linePointStart.y), mPaintOut);
            }
        } catch (Exception e) {
            // Any failure while reading the annotation or laying out text is only logged, so a bad
            // annotation draws partially instead of breaking the whole page render.
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Called continuously while the annotation's text is being edited.
     * This method refreshes the annotation's rendering to reflect changes to the text content.
     * @param annot The annotation corresponding to the text edit box.
     * @param pageIndex The page index of the annotation.
     */
    @Override
    public synchronized void editContent(Annot annot, int pageIndex) {
        // A null annotation is ignored; otherwise each content change repaints the grown
        // annotation box through refreshAnnot. The method is synchronized with editEnd, so the two
        // do not interleave on the same handler.
        if (annot != null) {
            try {
                refreshAnnot(annot, pageIndex);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the editing of the text box's content ends.
     * Leaves the edit state and passes the annotation to {@link ViewToolUtil}.
     * @param annot The annotation corresponding to the text edit box.
     * @param strOld The content of the text before the edit session began.
     * @param pageIndex The page index of the annotation.
     */
    @Override
    public synchronized void editEnd(Annot annot, String strOld, int pageIndex) {
        // The edit flag is cleared before the null check, so edit state ends even without an
        // annotation, and drawText switches back to drawing the full line and handles.
        mEditState = false;
        if (annot != null) {
            try {
                // The annotation is passed to ViewToolUtil.keepAnnotInPage with its page index
                // once editing has finished.
                ViewToolUtil.keepAnnotInPage(mOfdViewCtrl, annot, pageIndex);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the logic when an annotation is deselected.
     * This override checks if the annotation's content is empty upon deselection;
     * if so, the annotation is deleted, otherwise its area is refreshed.
     * @param annot The deselected annotation.
     * @param tag Flag passed on to the superclass.
     */
    @Override
    public void onAnnotDeselected(Annot annot, boolean tag) {
        // Resetting both cached rectangles makes the next selection re-read the inner rectangle
        // from the annotation, and clearing annotSelected makes every ACTION_DOWN decline drags
        // until the annotation is selected again.
        innerRectAtDown = null;
        cachedInnerRect = null;
        annotSelected = false;
        // The superclass runs before the content check, so its deselection work is done even when
        // the annotation is removed just after.
        super.onAnnotDeselected(annot, tag);
        try {
            // TextUtils.isEmpty is true for both null and "", so a callout whose text was never
            // typed, or was fully cleared, is removed instead of kept.
            if (TextUtils.isEmpty(annot.getContent())) {
                remove(annot, null);
            } else {
                // Non-empty annotations are repainted using the page index taken from the
                // annotation itself rather than from a caller.
                refreshAnnot(annot, annot.getPage().getIndex());
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the logic when an annotation is selected.
     * This override sets a flag indicating that an annotation is currently selected.
     * @param annot The newly selected annotation.
     * @param requestRender A flag hint for re-rendering.
     */
    @Override
    public void onAnnotSelected(Annot annot, boolean requestRender) {
        // The flag is set before the superclass runs, so anything the superclass triggers already
        // sees the annotation as selected.
        annotSelected = true;
        super.onAnnotSelected(annot, requestRender);
    }

    /**
     * Handles changes to the font size.
     * Invalidates the cached inner rectangle to force a recalculation of the layout
     * when the font size is changed.
     * @param fontSize The new font size.
     */
    @Override
    public void onFontSizeValueChanged(float fontSize) {
        super.onFontSizeValueChanged(fontSize);
        // Clearing the cache after the superclass applies the new size forces the next drawText to
        // re-read and re-convert the inner rectangle.
        cachedInnerRect = null;
    }

    // -1 when idle; 0 moves the text box, 1 resizes it, 2 drags the line start,
    // 3 drags the elbow point, 4 moves the whole annotation.
    public int dragMode = -1;
    /**
     * Part returned by CalloutGeometry.hitTest on ACTION_DOWN: 11 grabs the whole annotation, 8
     * the line start, 9 the elbow, 0 to 7 are replaced by 12 before a box move; -1 means no drag.
     * Mode 1 passes it to computeDragMatrix.
     */
    public int hitPart = -1;
    /**
     * Preview box in page-view coordinates, rebuilt on every drawText; setInnerRectf and the
     * annotation menu read whatever value the last draw left here.
     */
    public RectF textRect = new RectF();
    /**
     * Page-view copies of the three callout points, rewritten on each drawText; they are null
     * until the first draw.
     */
    public PointF linePointStart = null, linePointMid = null, linePointEnd = null;

    /**
     * Radius in page-view pixels of every handle circle drawn by drawText and drawControlPoints.
     */
    public float mCtlPtRadius = 10.0f;

    /**
     * The main touch event handler for the annotation.
     * This method manages moving the text box or the whole annotation and
     * dragging of the callout line's control points. It uses the
     * {@link CalloutGeometry#hitTest(OFDViewCtrl, int, Annot, float, float)} method
     * for hit detection.
     * @param pageIndex The page index where the event occurred.
     * @param motionEvent The touch event.
     * @return True if the event is handled, otherwise false.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Both overflow values are reset at the start of every touch event, whatever the action.
        overFlowValueEdit = overFlowValue = 0f;
        boolean barchanged;

        // When the document manager does not allow adding annotations, every touch is declined
        // before any coordinate work is done.
        if (!DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
            return false;
        }
        // Two copies of the touch are kept: point in page-view coordinates for all drag geometry,
        // point2 in PDF coordinates for looking up the annotation under the finger.
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        PointF point2 = new PointF(point.x, point.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(point2, point2, pageIndex);

        float x = point.x, y = point.y;
        int action = motionEvent.getAction();
        // The current annotation is used when it is a FreeText; otherwise the annotation under the
        // finger, within the select tolerance, is looked up on the page instead.
        Annot currentAnnot = DocumentManager.getInstance().getCurrentAnnot();
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);

            if (currentAnnot == null || !(currentAnnot instanceof FreeText)) {
                currentAnnot = page.getAnnotAtPos(point2, DocumentManager.getInstance().getAnnotSelectTolerance());
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The inner and outer rectangles are captured in page-view coordinates at
                    // touch-down; annotRect is later used to limit resizing and innerRectAtDown
                    // decides whether a tap inside the text box starts a move.
                    innerRectAtDown = ((FreeText)currentAnnot).getInnerRect();
                    annotRect = currentAnnot.getRect();
                    mOfdViewCtrl.convertPdfRectToPageViewRect(innerRectAtDown, innerRectAtDown, pageIndex);
                    mOfdViewCtrl.convertPdfRectToPageViewRect(annotRect, annotRect, pageIndex);
                    // hitTest receives page-view coordinates, matching the rectangles converted
                    // just above.
                    hitPart = CalloutGeometry.hitTest(mOfdViewCtrl, pageIndex, currentAnnot, x, y);
                    mDownPoint.set(x, y);
                    mLastPoint.set(x, y);
                    // Capture is cleared first so that a down that falls through every check
                    // leaves ACTION_MOVE and ACTION_UP declining the gesture.
                    mTouchCaptured = false;
                    // The checks run in priority order: whole annotation (11), line start (8),
                    // elbow (9), box handles (0 to 7), then anywhere inside the text box. Every
                    // branch also needs annotSelected, so a first tap on an unselected callout
                    // returns false.
                    if (hitPart == 11 && annotSelected) {
                        dragMode = 4;
                        mTouchCaptured = true;
                        mDownPoint.set(x, y);
                        mLastPoint.set(x, y);

                        return true;
                    }

                    if (hitPart == 8 && annotSelected) {
                        dragMode = 2;
                        mTouchCaptured = true;
                        mDownPoint.set(x, y);
                        mLastPoint.set(x, y);

                        return true;
                    }

                    if (hitPart == 9 && annotSelected) {
                        dragMode = 3;
                        mTouchCaptured = true;
                        mDownPoint.set(x, y);
                        mLastPoint.set(x, y);

                        return true;
                    }

                    // Box handles 0 to 7 are mapped to hitPart 12 with mode 0, so grabbing a
                    // corner or edge moves the text box rather than resizing it.
                    if (hitPart >= 0 && hitPart <= 7 && annotSelected) {
                        hitPart = 12;
                        dragMode = 0;
                        mTouchCaptured = true;
                        mDownPoint.set(x, y);
                        mLastPoint.set(x, y);

                        return true;
                    }

                    // A tap inside the text box moves it only outside edit state; while editing
                    // the touch falls through to false so the text editor can take it.
                    if (innerRectAtDown.contains(point.x, point.y) && annotSelected) {
                        if (!mEditState) {
                            hitPart = 12;
                            dragMode = 0;
                            mTouchCaptured = true;
                            mDownPoint.set(x, y);
                            mLastPoint.set(x, y);
                            return true;
                        }
                    }

                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Moves are handled only for a captured drag on the same page and the same
                    // current annotation while not editing; anything else returns false.
                    if (mTouchCaptured && pageIndex == currentAnnot.getPage().getIndex() && currentAnnot == DocumentManager.getInstance().getCurrentAnnot() && !mEditState) {
                        // A move event at the same position as the last one repaints nothing but
                        // still returns true, keeping the gesture captured.
                        if (x != mLastPoint.x || y != mLastPoint.y) {
                            // These values are re-read from the annotation on every move; since
                            // the annotation is only written on ACTION_UP, they are always the
                            // positions from before the drag started.
                            RectF oldRect = currentAnnot.getRect();
                            RectF mdfRect = ((FreeText)currentAnnot).getInnerRect();

                            mOfdViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
                            mOfdViewCtrl.convertPdfRectToPageViewRect(mdfRect, mdfRect, pageIndex);
                            PointF linePtStart = ((FreeText)currentAnnot).getCalloutLinePoint(0);
                            mOfdViewCtrl.convertPdfPtToPageViewPt(linePtStart, linePtStart, pageIndex);
                            PointF linePtMid = ((FreeText)currentAnnot).getCalloutLinePoint(1);
                            mOfdViewCtrl.convertPdfPtToPageViewPt(linePtMid, linePtMid, pageIndex);
                            PointF linePtEnd = ((FreeText)currentAnnot).getCalloutLinePoint(2);
                            mOfdViewCtrl.convertPdfPtToPageViewPt(linePtEnd, linePtEnd, pageIndex);

                            int pageWidth = mOfdViewCtrl.getPageViewWidth(pageIndex);
                            int pageHeight = mOfdViewCtrl.getPageViewHeight(pageIndex);
                            // minview is 2 units converted to page-view length; the dragged
                            // geometry is kept at least this far inside the page edges.
                            float minview = CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 2.0f);
                            float dxEdge = 0, dyEdge = 0;
                            switch (dragMode) {
                                case 3:
                                    // The elbow preview is shifted by the delta recorded at the
                                    // previous event, mLastPoint minus mDownPoint, not by the
                                    // current finger position.
                                    RectF lineRect2 = new RectF(oldRect);
                                    if (linePtMid.x == linePtEnd.x) {
                                        linePtMid.offset(0, mLastPoint.y - mDownPoint.y);
                                    } else if (linePtMid.y == linePtEnd.y) {
                                        linePtMid.offset(mLastPoint.x - mDownPoint.x, 0);
                                    }

                                    RectF lineRect = CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y);
                                    // Each edge check yields a correction that pulls the line
                                    // bounds back inside the page; the right and bottom checks run
                                    // last and win over left and top. With a page width of 600,
                                    // minview 4 and a right edge of 610, dxEdge becomes 600 - 610
                                    // - 4 = -14.
                                    if (lineRect.left < minview) {
                                        dxEdge = minview - lineRect.left;
                                    }
                                    if (lineRect.top < minview) {
                                        dyEdge = minview - lineRect.top;
                                    }
                                    if (lineRect.right > pageWidth - minview) {
                                        dxEdge = pageWidth - lineRect.right - minview;
                                    }
                                    if (lineRect.bottom > pageHeight - minview) {
                                        dyEdge = pageHeight - lineRect.bottom - minview;
                                    }

                                    lineRect.offset(dxEdge, dyEdge);
                                    // The repainted area is the old annotation rectangle united
                                    // with the clamped line bounds, grown by mBBoxSpace plus
                                    // mOffset on each side so strokes and handles are included.
                                    lineRect2.union(lineRect);
                                    lineRect2.inset(-mBBoxSpace - mOffset, -mBBoxSpace - mOffset);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(lineRect2));
                                    RectF docViewRect = new RectF(lineRect);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect, docViewRect, pageIndex);

                                    // An open annotation menu is dismissed during the drag, and
                                    // ACTION_UP shows it again; the property bar is likewise
                                    // closed if property editing is active.
                                    if (mAnnotMenu.isShowing()) {
                                        mAnnotMenu.dismiss();
                                        mAnnotMenu.update(textRect);
                                    }
                                    if (mEditingProperty) {
                                        mPropertyBar.dismiss();
                                    }
                                    // The last point stores the finger position plus the edge
                                    // correction, so drawText and ACTION_UP both use the clamped
                                    // delta; a finger x of 620 with dxEdge of -14 stores 606.
                                    mLastPoint.set(x, y);
                                    mLastPoint.offset(dxEdge, dyEdge);
                                    break;
                                case 2:
                                    RectF edRect = new RectF(oldRect);
                                    // Mode 2 moves only the start point, lets updatePoints refit
                                    // the line against the unmoved inner rectangle, then clamps
                                    // and repaints like the elbow case.
                                    linePtStart.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);

                                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, mdfRect, linePtStart, linePtMid, linePtEnd);

                                    RectF lineRect3 = CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y);
                                    if (lineRect3.left < minview) {
                                        dxEdge = minview - lineRect3.left;
                                    }
                                    if (lineRect3.top < minview) {
                                        dyEdge = minview - lineRect3.top;
                                    }
                                    if (lineRect3.right > pageWidth - minview) {
                                        dxEdge = pageWidth - lineRect3.right - minview;
                                    }
                                    if (lineRect3.bottom > pageHeight - minview) {
                                        dyEdge = pageHeight - lineRect3.bottom - minview;
                                    }

                                    lineRect3.offset(dxEdge, dyEdge);
                                    edRect.union(lineRect3);

                                    edRect.inset(-mBBoxSpace - mOffset, -mBBoxSpace - mOffset);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(edRect));
                                    RectF docViewRect1 = new RectF(lineRect3);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect1, docViewRect1, pageIndex);

                                    if (mAnnotMenu.isShowing()) {
                                        mAnnotMenu.dismiss();
                                        mAnnotMenu.update(textRect);
                                    }
                                    if (mEditingProperty) {
                                        mPropertyBar.dismiss();
                                    }
                                    mLastPoint.set(x, y);
                                    mLastPoint.offset(dxEdge, dyEdge);
                                    break;
                                case 1:
                                    // hitTestNew uses the delta stored at the previous event and
                                    // hitTestOld the delta to the current finger, so the box is
                                    // known both where it was last drawn and where the finger now
                                    // is.
                                    Matrix hitTestNew = CalloutGeometry.computeDragMatrix(hitPart, mdfRect, mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    Matrix hitTestOld = CalloutGeometry.computeDragMatrix(hitPart, mdfRect, x - mDownPoint.x, y - mDownPoint.y);
                                    RectF edRectTem = new RectF(mdfRect);
                                    RectF oldRect1 = new RectF(mdfRect);
                                    RectF oldRectTemp = new RectF(mdfRect);

                                    hitTestOld.mapRect(oldRectTemp);
                                    hitTestNew.mapRect(edRectTem);
                                    hitTestNew.mapRect(oldRect1);

                                    RectF edRect1 = CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y);
                                    // The end and elbow are re-anchored to the resized box using
                                    // the same side rules and 30-unit elbow distance as drawText
                                    // mode 1, so the preview and the repaint area agree.
                                    if (linePtMid.x < linePtEnd.x) {
                                        linePtEnd.set(oldRect1.left, (oldRect1.top + oldRect1.bottom) / 2);
                                        linePtMid.set(linePtEnd.x - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePtEnd.y);
                                    } else if (linePtMid.x > linePtEnd.x) {
                                        linePtEnd.set(oldRect1.right, (oldRect1.top + oldRect1.bottom) / 2);
                                        linePtMid.set(linePtEnd.x + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePtEnd.y);
                                    } else if (linePtMid.y < linePtEnd.y) {
                                        linePtEnd.set((oldRect1.left + oldRect1.right) / 2, oldRect1.top);
                                        linePtMid.set(linePtEnd.x, linePtEnd.y - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                                    } else if (linePtMid.y > linePtMid.y) {
                                        linePtEnd.set((oldRect1.left + oldRect1.right) / 2, oldRect1.bottom);
                                        linePtMid.set(linePtEnd.x, linePtEnd.y + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                                    }

                                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, oldRect1, linePtStart, linePtMid, linePtEnd);
                                    RectF lineRect1 = CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y);
                                    // resizeMargin is 8 units in page-view length; it is passed to
                                    // CalloutGeometry.edgeAdjust with the box at the current
                                    // finger position and also pads the repaint area.
                                    float resizeMargin = CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 8.0f);
                                    PointF pointF = CalloutGeometry.edgeAdjust(hitPart, mOfdViewCtrl, oldRectTemp, resizeMargin);

                                    // The repaint area unites the previous box, the old line
                                    // bounds, the re-anchored box, the new line bounds and the box
                                    // at the finger, so no trail is left behind whichever way the
                                    // box changes.
                                    edRectTem.union(edRect1);
                                    edRectTem.union(oldRect1);
                                    edRectTem.union(lineRect1);
                                    edRectTem.union(oldRectTemp);
                                    edRectTem.inset(-resizeMargin, -resizeMargin);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(edRectTem));
                                    RectF docViewRect2 = new RectF(oldRect1);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect2, docViewRect2, pageIndex);

                                    if (mAnnotMenu.isShowing()) {
                                        mAnnotMenu.dismiss();
                                        mAnnotMenu.update(textRect);
                                    }
                                    if (mEditingProperty) {
                                        mPropertyBar.dismiss();
                                    }
                                    // The x of the last point only advances while the box at the
                                    // finger is wider than mBBoxWidth and still overlaps annotRect
                                    // horizontally by more than 1; otherwise x is frozen. With
                                    // mBBoxWidth 120, a resize to width 110 does not move x.
                                    if (oldRectTemp.width() > mBBoxWidth && oldRectTemp.left + 1 < annotRect.right && oldRectTemp.right > annotRect.left + 1) {
                                        mLastPoint.set(x, mLastPoint.y);
                                        mLastPoint.offset(pointF.x, 0);
                                    }
                                    // The same rule holds vertically against mBBoxHeight and the
                                    // top and bottom of annotRect, with the y correction taken
                                    // from edgeAdjust.
                                    if (oldRectTemp.height() > mBBoxHeight && oldRectTemp.top + 1 < annotRect.bottom && oldRectTemp.bottom > annotRect.top + 1) {
                                        mLastPoint.set(mLastPoint.x, y);
                                        mLastPoint.offset(0, pointF.y);
                                    }
                                    break;

                                case 0:
                                    // tempRect is the outer box at the previous drag position and
                                    // lineRect5 the inner box at the current finger position; only
                                    // lineRect5 is checked against the page edges.
                                    RectF tempRect = new RectF(oldRect);
                                    RectF lineRect4 = new RectF(oldRect);
                                    RectF lineRect5 = new RectF(mdfRect);
                                    tempRect.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    lineRect5.offset(x - mDownPoint.x, y - mDownPoint.y);
                                    // The elbow and end are shifted by the previous delta while
                                    // updatePoints receives the box at the current finger
                                    // position.
                                    linePtMid.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    linePtEnd.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, lineRect5, linePtStart, linePtMid, linePtEnd);

                                    lineRect4.union(CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y));

                                    if (lineRect5.left < minview) {
                                        dxEdge = minview - lineRect5.left;
                                    }
                                    if (lineRect5.top < minview) {
                                        dyEdge = minview - lineRect5.top;
                                    }
                                    if (lineRect5.right > pageWidth - minview) {
                                        dxEdge = pageWidth - lineRect5.right - minview;
                                    }
                                    if (lineRect5.bottom > pageHeight - minview) {
                                        dyEdge = pageHeight - lineRect5.bottom - minview;
                                    }

                                    lineRect5.offset(dxEdge, dyEdge);
                                    tempRect.union(lineRect4);
                                    tempRect.union(lineRect5);
                                    tempRect.inset(-mBBoxSpace - mOffset, -mBBoxSpace - mOffset);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(tempRect));
                                    RectF docViewRect3 = new RectF(lineRect5);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect3, docViewRect3, pageIndex);

                                    if (mAnnotMenu.isShowing()) {
                                        mAnnotMenu.dismiss();
                                        mAnnotMenu.update(textRect);
                                    }
                                    if (mEditingProperty) {
                                        mPropertyBar.dismiss();
                                    }
                                    mLastPoint.set(x, y);
                                    mLastPoint.offset(dxEdge, dyEdge);
                                    break;

                                case 4:
                                    // Mode 4 clamps the whole outer rectangle at the current
                                    // finger position against the page edges and repaints its
                                    // previous and current positions together.
                                    RectF lastMoveRect = new RectF(oldRect);
                                    RectF curMoveRect = new RectF(oldRect);
                                    lastMoveRect.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    curMoveRect.offset(x - mDownPoint.x, y - mDownPoint.y);

                                    if (curMoveRect.left < minview) {
                                        dxEdge = minview - curMoveRect.left;
                                    }
                                    if (curMoveRect.top < minview) {
                                        dyEdge = minview - curMoveRect.top;
                                    }
                                    if (curMoveRect.right > pageWidth - minview) {
                                        dxEdge = pageWidth - curMoveRect.right - minview;
                                    }
                                    if (curMoveRect.bottom > pageHeight - minview) {
                                        dyEdge = pageHeight - curMoveRect.bottom - minview;
                                    }

                                    curMoveRect.offset(dxEdge, dyEdge);
                                    lastMoveRect.union(curMoveRect);
                                    lastMoveRect.inset(-mBBoxSpace - mOffset, -mBBoxSpace - mOffset);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(lastMoveRect));
                                    RectF docViewRect4 = new RectF(curMoveRect);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect4, docViewRect4, pageIndex);

                                    if (mAnnotMenu.isShowing()) {
                                        mAnnotMenu.dismiss();
                                        mAnnotMenu.update(textRect);
                                    }
                                    if (mEditingProperty) {
                                        mPropertyBar.dismiss();
                                    }
                                    mLastPoint.set(x, y);
                                    mLastPoint.offset(dxEdge, dyEdge);
                                    break;

                                default:
                                    break;
                            }
                        }

                        // A captured move always returns true, even when the position did not
                        // change or the mode matched no case.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    if (mTouchCaptured && currentAnnot == DocumentManager.getInstance().getCurrentAnnot() && pageIndex == currentAnnot.getPage().getIndex()) {
                        RectF oldRect = currentAnnot.getRect();
                        RectF mdfRect = ((FreeText)currentAnnot).getInnerRect();
                        // A touch-down followed by release with no stored movement leaves
                        // barchanged false; no offsets are applied, yet the unchanged points are
                        // still written back and modifyAnnot is still called below.
                        if (!mDownPoint.equals(mLastPoint.x, mLastPoint.y)) {
                            barchanged = true;
                        } else {
                            barchanged = false;
                        }

                        // The line points are read again from the annotation, which still holds
                        // the pre-drag positions, and the final delta is applied to them once.
                        mOfdViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
                        mOfdViewCtrl.convertPdfRectToPageViewRect(mdfRect, mdfRect, pageIndex);

                        PointF linePtStart = ((FreeText)currentAnnot).getCalloutLinePoint(0);
                        mOfdViewCtrl.convertPdfPtToPageViewPt(linePtStart, linePtStart, pageIndex);
                        PointF linePtMid = ((FreeText)currentAnnot).getCalloutLinePoint(1);
                        mOfdViewCtrl.convertPdfPtToPageViewPt(linePtMid, linePtMid, pageIndex);
                        PointF linePtEnd = ((FreeText)currentAnnot).getCalloutLinePoint(2);
                        mOfdViewCtrl.convertPdfPtToPageViewPt(linePtEnd, linePtEnd, pageIndex);

                        switch (dragMode) {
                            case 4:
                                // Mode 4 applies the final clamped delta to all three points and
                                // then updates the open annotation menu or shows it, unless
                                // property editing is active.
                                if (barchanged) {
                                    RectF movedRect = new RectF(oldRect);
                                    RectF movedInner = new RectF(mdfRect);
                                    movedRect.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    movedInner.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    linePtStart.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    linePtMid.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    linePtEnd.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    RectF docViewRect = new RectF(movedInner);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(docViewRect, docViewRect, pageIndex);

                                    if (!mEditingProperty) {
                                        if (mAnnotMenu.isShowing()) {
                                            mAnnotMenu.update(textRect);
                                        } else {
                                            mAnnotMenu.show(textRect);
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (barchanged) {
                                    RectF lineRect2 = new RectF(mdfRect);
                                    RectF innerCopy = new RectF(mdfRect);
                                    // The elbow release uses the same single-axis rule as the
                                    // preview, so the committed elbow matches what was drawn
                                    // during the drag.
                                    if (linePtMid.x == linePtEnd.x) {
                                        linePtMid.offset(0, mLastPoint.y - mDownPoint.y);
                                    } else if (linePtMid.y == linePtEnd.y) {
                                        linePtMid.offset(mLastPoint.x - mDownPoint.x, 0);
                                    }

                                    lineRect2.union(CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y));
                                    RectF annotRect = new RectF(innerCopy);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, annotRect, pageIndex);

                                    if (!mEditingProperty) {
                                        mAnnotMenu.show(textRect);
                                    }
                                }
                                break;
                            case 2:
                                if (barchanged) {
                                    RectF edRect = new RectF(mdfRect);
                                    RectF innerCopy = new RectF(mdfRect);
                                    // The start point gets the final delta and the line is
                                    // refitted by updatePoints against the unmoved inner
                                    // rectangle.
                                    linePtStart.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, mdfRect, linePtStart, linePtMid, linePtEnd);
                                    edRect.union(CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y));

                                    RectF annotRect = new RectF(innerCopy);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, annotRect, pageIndex);

                                    if (!mEditingProperty) {
                                        mAnnotMenu.show(textRect);
                                    }
                                }
                                break;
                            case 1:
                                    if (barchanged) {
                                        // The resize is recomputed from the final stored delta and
                                        // the line is re-anchored to the resized box with the same
                                        // side rules as the preview.
                                        Matrix hitTestNew = CalloutGeometry.computeDragMatrix(hitPart, mdfRect, mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                        RectF edRect = new RectF(mdfRect);
                                        RectF oldRect1 = new RectF(mdfRect);

                                        hitTestNew.mapRect(edRect);
                                        hitTestNew.mapRect(oldRect1);

                                        if (linePtMid.x < linePtEnd.x) {
                                            linePtEnd.set(oldRect1.left, (oldRect1.top + oldRect1.bottom) / 2);
                                            linePtMid.set(linePtEnd.x - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePtEnd.y);
                                        } else if (linePtMid.x > linePtEnd.x) {
                                            linePtEnd.set(oldRect1.right, (oldRect1.top + oldRect1.bottom) / 2);
                                            linePtMid.set(linePtEnd.x + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30), linePtEnd.y);
                                        } else if (linePtMid.y < linePtEnd.y) {
                                            linePtEnd.set((oldRect1.left + oldRect1.right) / 2, oldRect1.top);
                                            linePtMid.set(linePtEnd.x, linePtEnd.y - CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                                        } else if (linePtMid.y > linePtMid.y) {
                                            linePtEnd.set((oldRect1.left + oldRect1.right) / 2, oldRect1.bottom);
                                            linePtMid.set(linePtEnd.x, linePtEnd.y + CalloutGeometry.toPageLength(mOfdViewCtrl, pageIndex, 30));
                                        }

                                        CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, oldRect1, linePtStart, linePtMid, linePtEnd);
                                        RectF lineRect1 = CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y);

                                        edRect.union(lineRect1);

                                        RectF annotRect1 = new RectF(oldRect1);
                                        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(annotRect1, annotRect1, pageIndex);

                                        if (!mEditingProperty) {
                                            mAnnotMenu.show(textRect);
                                        }
                                    }
                                    break;

                            case 0:
                                if (barchanged) {
                                    RectF tempRect = new RectF(mdfRect);
                                    // The inner box is moved by the final delta and the elbow and
                                    // end follow it, while the start point keeps its position
                                    // before updatePoints refits the line.
                                    tempRect.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    RectF lineRect = new RectF(tempRect);
                                    linePtMid.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    linePtEnd.offset(mLastPoint.x - mDownPoint.x, mLastPoint.y - mDownPoint.y);
                                    CalloutGeometry.updatePoints(mOfdViewCtrl, pageIndex, tempRect, linePtStart, linePtMid, linePtEnd);
                                    lineRect.union(CalloutGeometry.boundsOf(linePtStart.x, linePtStart.y, linePtMid.x, linePtMid.y, linePtEnd.x, linePtEnd.y));
                                    RectF annotRect = new RectF(tempRect);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, annotRect, pageIndex);

                                    if (!mEditingProperty) {
                                        mAnnotMenu.show(textRect);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Drag state is reset before writing back, so a draw triggered by
                        // modifyAnnot shows no leftover preview offset.
                        mDownPoint.set(0, 0);
                        mLastPoint.set(0, 0);
                        dragMode = -1;
                        hitPart = -1;
                        mTouchCaptured = false;
                        // The points are converted back from page-view to PDF coordinates before
                        // being stored, because the annotation keeps its line points in PDF space.
                        mOfdViewCtrl.convertPageViewPtToPdfPt(linePtStart, linePtStart, pageIndex);
                        mOfdViewCtrl.convertPageViewPtToPdfPt(linePtMid, linePtMid, pageIndex);
                        mOfdViewCtrl.convertPageViewPtToPdfPt(linePtEnd, linePtEnd, pageIndex);
                        ((FreeText)currentAnnot).setCalloutLinePoints(linePtStart, linePtMid, linePtEnd);
                        DefaultAppearance da = ((FreeText)currentAnnot).getDefaultAppearance();
                        // Opacity is scaled from 0-1 to 0-255 and truncated by the int cast, so
                        // 0.5 becomes 127; the rectangle passed is the annotation's current PDF
                        // rectangle.
                        modifyAnnot(pageIndex, currentAnnot, currentAnnot.getRect(), (int)da.getTextColor(), (int)(((FreeText)currentAnnot).getOpacity() * 255), mTextUtil.getFontName(da), da.getFontSize(), currentAnnot.getContent());
                        // Clearing the cache makes the next drawText read the inner rectangle that
                        // the write-back just stored.
                        cachedInnerRect = null;
                    } else {
                        // An uncaptured or mismatched release only resets drag state and declines
                        // the event without writing anything.
                        mDownPoint.set(0, 0);
                        mLastPoint.set(0, 0);
                        dragMode = -1;
                        hitPart = -1;
                        mTouchCaptured = false;

                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    {
                        // Cancel clears the drag and mEditPoint as well, and never writes the
                        // annotation, so a cancelled drag leaves the stored geometry unchanged.
                        mTouchCaptured = false;
                        mDownPoint.set(0, 0);
                        mLastPoint.set(0, 0);
                        mEditPoint.set(0, 0);
                        dragMode = -1;
                        hitPart = -1;

                        return false;
                    }
            }
        } catch (OFDException e) {
            // Errors from page access or annotation reads are logged and the event is declined by
            // the final return.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Inner rectangle in page-view coordinates reused by drawText; null means it must be read
     * again from the annotation.
     */
    public RectF cachedInnerRect;
    /**
     * Page-view position of the ACTION_DOWN that started the drag; reset to (0,0) when the gesture
     * ends or is cancelled.
     */
    public PointF mDownPoint;
    /**
     * Latest edge-corrected drag position; the difference from mDownPoint is the single delta used
     * by the preview, the repaints and the commit.
     */
    public PointF mLastPoint;
    /**
     * Outer annotation rectangle in page-view coordinates captured at touch-down; resizing only
     * updates the last point while the box still overlaps it.
     */
    public RectF annotRect;
    /**
     * Inner rectangle captured at touch-down for the inside-the-box test; set to null on
     * deselection.
     */
    public RectF innerRectAtDown;
    /**
     * Set in onAnnotSelected and cleared in onAnnotDeselected; every drag on ACTION_DOWN requires
     * it.
     */
    public boolean annotSelected;

    /**
     * Stores the current text box, converted to PDF space and widened by 2 on the
     * right, as the annotation's inner rectangle.
     * @param annot The annotation that was modified.
     * @param pageIndex The page index of the annotation.
     */
    @Override
    public void setInnerRectf(FreeText annot, int pageIndex) {
        // The superclass runs first, then its inner rectangle is replaced by this handler's
        // preview box.
        super.setInnerRectf(annot, pageIndex);
        try {
            RectF rectF = new RectF();
            // textRect holds whatever the last drawText computed, so this stores the box as last
            // drawn, converted to PDF space.
            mOfdViewCtrl.convertPageViewRectToPdfRect(textRect, rectF, pageIndex);
            // The right edge is widened by 2 PDF units before storing, so a right edge of 300 is
            // saved as 302.
            rectF.right += 2;
            annot.setInnerRect(rectF);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the annotation's context menu.
     * The menu is positioned from the current annotation's inner rectangle, converted
     * to display coordinates, with its bottom edge adjusted.
     * @param rectF Not used; the inner rectangle of the current annotation is used instead.
     * @param pageIndex The page index of the annotation.
     * @param isCreateNew Passed on to the superclass.
     */
    @Override
    public void showMenu(RectF rectF, int pageIndex, boolean isCreateNew) {
        // The menu is positioned from the current annotation's stored inner rectangle, converted
        // from PDF to page-view to display coordinates.
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        try {
            RectF rectF1 = ((FreeText)annot).getInnerRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(rectF1, rectF1, pageIndex);
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rectF1, rectF1, pageIndex);

            RectF viewRect = new RectF(rectF1);
            // The new bottom subtracts 10 dp and adds 7.5 percent of the bottom itself, so the
            // shift grows with distance from the top; with dpToPx returning 30, a bottom of 400
            // stays 400 and a bottom of 800 becomes 830.
            viewRect.bottom = (float) (viewRect.bottom - DisplayUtils.dpToPx(mContext, 10.0f) + viewRect.bottom * 0.075);
            super.showMenu(viewRect, pageIndex, isCreateNew);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * calculateControlPoints sorts the passed rectangle in place, so drawing the handles also
     * normalises textRect.
     */
    private void drawControlPoints(Canvas canvas, RectF rect) {
        PointF[] linePoints = calculateControlPoints(rect);
        // Each corner gets a white filled circle and then a red ring, leaving mPaintOut red and
        // stroked after the loop.
        for (PointF linePoint : linePoints) {
            mPaintOut.setColor(Color.WHITE);
            mPaintOut.setStyle(Paint.Style.FILL);
            canvas.drawCircle(linePoint.x, linePoint.y, mCtlPtRadius, mPaintOut);
            mPaintOut.setColor(Color.RED);
            mPaintOut.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(linePoint.x, linePoint.y, mCtlPtRadius, mPaintOut);
        }
    }

    /**
     * Gets the unique type identifier for this annotation handler.
     * @return The integer constant for this handler's type.
     */
    @Override
    public int getType() {
        // Must stay equal to the 28 passed to the superclass in the constructor.
        return 28;
    }
}
