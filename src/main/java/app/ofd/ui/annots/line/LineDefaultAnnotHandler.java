/*
 * Selects and edits line annotations on a page view. viewPoints is the core: it converts the
 * line's stored ends to page-view coordinates and applies the drag in progress, so hit testing,
 * handle testing, drawing and committing a drag all see the same ends. An mOp of 0 moves both
 * ends, and an mOp of 1 moves the end named by mCtl. applyDrag writes an end drag back to the line
 * in page coordinates, and other drags go to the base class. Factory overrides build the result
 * callbacks and the menu listener, and static accessors expose the base fields to the menu and
 * popup listeners.
 */
package app.ofd.ui.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

import annot.info.AnnotAction;
import app.annots.reply.listeners.DrawMath;
import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.annots.AnnotBaseView;
import app.ofd.freetext.annots.line.InkAnnotResultCallback;
import app.ofd.freetext.annots.line.InkModulePageListener;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.propertybar.AnnotMenu;

/**
 * Handler of line and arrow annotations: the selected line is drawn with a handle beyond each
 * end; dragging a handle moves that end, dragging the line moves it whole.
 */
public class LineDefaultAnnotHandler extends AnnotBaseView {
    /**
     * Supplies the page clamping, handle hit test, path building, handle drawing and bounds used
     * below.
     */
    public final InkModulePageListener util;
    /**
     * One paint is reused for every draw; onDraw sets its colour, alpha and width each time, so
     * nothing carries over from one line to the next.
     */
    public final Paint linePaint = new Paint();

    public LineDefaultAnnotHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, InkModulePageListener util) {
        super(context, parent, ofdViewCtrl);
        this.util = util;
        // Stroke style outlines the path instead of filling it; round caps give the ends rounded
        // tips.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setAnnotMenu(AnnotMenu annotMenu) {
        mAnnotMenu = annotMenu;
    }

    @Override
    public AnnotMenu getAnnotMenu() {
        return mAnnotMenu;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
    }

    @Override
    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    @Override
    protected AnnotMenu.MenuActionListener createMenuListener() {
        return new InkAnnotResultCallback(this);
    }

    /**
     * Each result factory binds this handler and the given listener into a new callback for one
     * add, modify or remove.
     */
    @Override
    protected ResultCallback<PDFPage, Annot, Void> addResult(AnnotEvent.AnnotEventListener listener) {
        return new AddAnnotResultCallback(this, listener);
    }

    @Override
    protected ResultCallback<PDFPage, Void, Void> modifyResult(AnnotEvent.AnnotEventListener listener) {
        return new ModifyAnnotResultCallback(this, listener);
    }

    @Override
    protected ResultCallback<PDFPage, Annot, Void> removeResult(AnnotEvent.AnnotEventListener listener) {
        return new RemoveAnnotCallback(this, listener);
    }

    /** The two ends of the line on its page view, with the drag in progress applied. */
    private PointF[] viewPoints(Line line, int pageIndex) throws OFDException {
        // These are converted in place to page-view coordinates before the drag offset is added,
        // because that offset is measured in page-view coordinates.
        PointF start = line.getStartPoint();
        PointF end = line.getEndPoint();
        mOfdViewCtrl.convertPdfPtToPageViewPt(start, start, pageIndex);
        mOfdViewCtrl.convertPdfPtToPageViewPt(end, end, pageIndex);
        // The drag so far, from the down point to the last touch point.
        float dx = mLastPt.x - mDownPt.x;
        float dy = mLastPt.y - mDownPt.y;
        // mOp 0 shifts both ends by the same offset, so the line keeps its length and angle; any
        // mOp other than 0 or 1 leaves the ends as stored.
        if (mOp == 0) {
            start.offset(dx, dy);
            end.offset(dx, dy);
        } else if (mOp == 1) {
            // The moved end follows the finger itself rather than an offset. clampToPage, which is
            // given the line thickness, keeps it inside the page.
            PointF moved = new PointF(mLastPt.x, mLastPt.y);
            util.clampToPage(mOfdViewCtrl, pageIndex, moved, width(line, pageIndex));
            (mCtl == 0 ? start : end).set(moved);
        }
        return new PointF[]{start, end};
    }

    private float width(Annot annot, int pageIndex) throws OFDException {
        // With no border info a width of 1 is assumed; computeThickness turns it into a thickness
        // on this page's view.
        float width = annot.getBorderInfo() == null ? 1f : annot.getBorderInfo().getWidth();
        return DrawMath.computeThickness(mOfdViewCtrl, pageIndex, width);
    }

    /** On the line: nearer to it than the touch tolerance. */
    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            int pageIndex = annot.getPage().getIndex();
            // Measures the distance from the point to the segment: it projects onto the line,
            // clamps the projection to the segment, then compares squared distance with squared
            // tolerance, which avoids a square root.
            PointF[] ends = viewPoints((Line) annot, pageIndex);
            float vx = ends[1].x - ends[0].x;
            float vy = ends[1].y - ends[0].y;
            float lengthSq = vx * vx + vy * vy;
            // t is the projection's position along the segment, 0 at the start and 1 at the end. A
            // zero-length line uses t 0, so the distance is taken to the start and there is no
            // division by zero.
            float t = lengthSq == 0 ? 0 : ((point.x - ends[0].x) * vx + (point.y - ends[0].y) * vy) / lengthSq;
            // Clamping makes a touch beyond an end measure to that end. For example, ends (0,0)
            // and (10,0) with a touch at (5,3) give t 0.5, foot (5,0) and squared distance 9.
            t = Math.max(0, Math.min(1, t));
            float dx = point.x - (ends[0].x + t * vx);
            float dy = point.y - (ends[0].y + t * vy);
            // The tolerance is half the touch extension plus the drawn thickness. With an
            // extension of 20 and thickness 2 it is 12, so the touch above (9 ≤ 144) hits.
            float tolerance = mCtlPtTouchExt / 2 + width(annot, pageIndex);
            return dx * dx + dy * dy <= tolerance * tolerance;
        } catch (OFDException e) {
            // Failing to read the page or the ends counts as a miss.
            return false;
        }
    }

    /** 0 on the start handle, 1 on the end handle. */
    @Override
    protected int hitControl(Annot annot, PointF point) {
        try {
            // Handles are tested against the ends with the current drag applied, so they match
            // what onDraw shows.
            PointF[] ends = viewPoints((Line) annot, annot.getPage().getIndex());
            return util.hitTestHandle(ends[0], ends[1], point);
        } catch (OFDException e) {
            // -1 stands for no handle.
            return -1;
        }
    }

    @Override
    protected void applyDrag(Annot annot, int pageIndex) throws OFDException {
        // Only an end drag is handled here; moving the whole line is left to the base class.
        if (mOp != 1) {
            super.applyDrag(annot, pageIndex);
            return;
        }
        Line line = (Line) annot;
        PointF[] ends = viewPoints(line, pageIndex);
        // The dragged ends are turned back into page coordinates in place before they are stored,
        // since the line keeps its points in page space.
        mOfdViewCtrl.convertPageViewPtToPdfPt(ends[0], ends[0], pageIndex);
        mOfdViewCtrl.convertPageViewPtToPdfPt(ends[1], ends[1], pageIndex);
        line.setStartPoint(ends[0]);
        line.setEndPoint(ends[1]);
        // The annotation rectangle is moved to enclose the new ends, so it stays in step with
        // them.
        line.move(bounds(line, ends[0], ends[1]));
    }

    private RectF bounds(Annot annot, PointF start, PointF end) throws OFDException {
        // This uses the raw border width in page units, not the view thickness. A width of 2
        // passes 6 to getBounds.
        float width = annot.getBorderInfo() == null ? 1f : annot.getBorderInfo().getWidth();
        return util.getBounds(start, end, width * 3);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = mSelectedAnnot;
        try {
            // instanceof is false for null, so with no selection nothing is drawn; lines on other
            // pages are skipped.
            if (!(annot instanceof Line) || annot.getPage().getIndex() != pageIndex) {
                return;
            }
            Line line = (Line) annot;
            PointF[] ends = viewPoints(line, pageIndex);
            // The border colour is a long, cast to an ARGB int.
            int color = (int) annot.getBorderColor();
            float width = width(annot, pageIndex);
            linePaint.setColor(color);
            // Alpha is set after the colour because setColor also replaces the alpha. An opacity
            // of 0.5 gives 127.
            linePaint.setAlpha((int) (annot.getOpacity() * 255f));
            linePaint.setStrokeWidth(width);
            // The intent selects the path shape; the last argument grows with thickness, so a
            // thickness of 2 gives 6 plus arrowLength.
            canvas.drawPath(util.createPath(line.getIntent(), ends[0], ends[1], width * 3 + util.arrowLength), linePaint);
            // OR with 0xFF000000 makes the handle colour fully opaque whatever the line's alpha.
            util.drawHandles(canvas, ends[0], ends[1], color | 0xFF000000, 255);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the menu and the property bar beside the selected line as the page moves. */
    @Override
    public void onDrawForControls(Canvas canvas) {
        Annot annot = mSelectedAnnot;
        // Skipped while a drag is in progress (mOp 0 or more) or when the selection is not the
        // current annotation.
        if (annot == null || annot != DocumentManager.getInstance().getCurrentAnnot() || mOp >= 0) {
            return;
        }
        try {
            if (!mOfdViewCtrl.isPageVisible(annot.getPage().getIndex())) {
                return;
            }
            // The menu, and the property bar when it is showing, follow the annotation's display
            // rectangle.
            RectF rect = displayRect(annot);
            mAnnotMenu.update(rect);
            if (mPropertyBar.isShowing()) {
                mPropertyBar.update(rect);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /** A line's ends and end styles from the content (undo, redo). */
    @Override
    protected void fill(Annot annot, PrintDialogHost content) throws OFDException {
        // Content of any other kind, or an annotation that is not a line, is ignored.
        if (!(content instanceof AnnotationModuleProvider) || !(annot instanceof Line)) {
            return;
        }
        ArrayList<PointF> points = ((AnnotationModuleProvider) content).getPoints();
        ArrayList<String> texts = ((AnnotationModuleProvider) content).getTexts();
        Line line = (Line) annot;
        // Ends and end styles are each applied only when exactly two are given; otherwise the line
        // keeps its current values.
        if (points != null && points.size() == 2) {
            line.setStartPoint(points.get(0));
            line.setEndPoint(points.get(1));
        }
        if (texts != null && texts.size() == 2) {
            line.setLineStartingStyle(texts.get(0));
            line.setLineEndingStyle(texts.get(1));
        }
    }

    /** Let go of the selection once the annotation is no longer the current one. */
    public void resetStatus() {
        mSelectedAnnot = null;
        // -1 in mOp and mCtl means no drag and no handle, which viewPoints and onDrawForControls
        // rely on.
        mOp = -1;
        mCtl = -1;
        mAnnotMenu.dismiss();
    }

    // ----- accessors for the menu listener and the popup listener of the line package

    public static Annot getPopupAnnot(LineDefaultAnnotHandler handler) {
        return handler.mSelectedAnnot;
    }

    /**
     * getPopupAnnot returns the selection, while this and the other accessors below that return an
     * Annot give mMenuAnnot.
     */
    public static Annot getMenuAnnot(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    /** The view whose current annotation is let go before a reply. */
    public static OFDViewCtrl getReplyAnnot(LineDefaultAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static Context recyRotate(LineDefaultAnnotHandler handler) {
        return handler.mContext;
    }

    public static OFDViewCtrl checkboxAll(LineDefaultAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static ViewGroup layoutManager(LineDefaultAnnotHandler handler) {
        return handler.mParent;
    }

    public static Annot getReplyTarget(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    /** The view whose current annotation is let go before a comment. */
    public static OFDViewCtrl ivRotate(LineDefaultAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static Context columnCount(LineDefaultAnnotHandler handler) {
        return handler.mContext;
    }

    public static OFDViewCtrl glideHelper(LineDefaultAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static ViewGroup getCommentTarget(LineDefaultAnnotHandler handler) {
        return handler.mParent;
    }

    public static Annot isLandscape(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    /** Records the annotation as it is now for undo of the action. */
    public static void notifyAnnotAction(LineDefaultAnnotHandler handler, Annot annot, AnnotAction.ActionCallback flag) {
        handler.addUndo(annot, flag);
    }

    public static Annot docId(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    public static Annot rotatePage(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    public static Annot thumbnailItems(LineDefaultAnnotHandler handler) {
        return handler.mMenuAnnot;
    }

    /** Shows the property bar of the selected line. */
    public static void performMenuAction(LineDefaultAnnotHandler handler, long property) {
        handler.showPropertyBar(property);
    }
}
