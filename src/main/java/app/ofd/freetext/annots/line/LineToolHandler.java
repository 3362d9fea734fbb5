/*
 * Touch events drive a small state machine over drawing, mCapturedPage and the two points, with
 * all points kept in page-view coordinates. ACTION_DOWN must come first, because MOVE and UP do
 * nothing unless it set drawing. While the finger moves, invalidate marks the old and new line
 * areas for redraw and onDraw paints the preview with the tool's colour, opacity and width. On
 * lift, addLine converts the points to PDF coordinates, creates the annotation and posts the add
 * report to the main thread. Property-bar changes update the fields, notify the listeners and
 * store the new value under a key from key().
 */
package app.ofd.freetext.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;
import java.util.List;

import annot.info.AbstractAnnotModule;
import app.ofd.freetext.util.PrefsHelper;
import app.ofd.ui.annots.line.AddLineCallback;

/**
 * The line tool and the arrow tool (one instance each, told apart by the intent "LineLine" or
 * "LineArrow"): a drag on a page draws the line from where the finger went down to where it is
 * lifted, kept inside the page; lifting adds it as a Line annotation with the tool's colour,
 * opacity and width, and an arrow head at the end for arrows.
 */
public class LineToolHandler extends AbstractToolHandler {
    public final LineModule module;
    public final String intent;
    public final Paint paint = new Paint();
    public boolean drawing;
    /**
     * Both points are in page-view coordinates of mCapturedPage and are set together on
     * ACTION_DOWN, so an unmoved touch has a zero length.
     */
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();
    /** Lines added whose add has not been reported yet. */
    public final List<Annot> annotList = new ArrayList<>();
    /** The lines this tool drew in the open document. */
    public final List<Line> lines = new ArrayList<>();

    public LineToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, LineModule module, String intent) {
        // The annotation type comes from the intent, so mType, and the preference keys built from
        // it, can differ between the line tool and the arrow tool.
        super(context, parent, ofdViewCtrl, "Line Module", module.util.getAnnotType(intent));
        this.module = module;
        this.intent = intent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Defaults apply when nothing is stored yet: the first square palette colour, opacity 100,
        // width 2.0 and continuous creation off.
        mColor = PrefsHelper.getInt(context, key("COLOR"), PropertyBar.PB_COLORS_SQUARE[0]);
        mOpacity = PrefsHelper.getInt(context, key("OPACITY"), 100);
        mThickness = PrefsHelper.getFloat(context, key("LINE_WITH"), 2.0f);
        mIsContinuousCreate = PrefsHelper.getBoolean(context, key("CONTINUE"), false);
    }

    private String key(String what) {
        // Each value is stored under a key made from mType and the setting name, so each
        // annotation type keeps its own colour, opacity, width and continuous flag.
        return "REVIEW_" + mType + "_" + what + "_SETTING";
    }

    @Override
    public String getType() {
        return module.util.getToolName(intent);
    }

    @Override
    public void onActivate() {
        module.onActive();
        // Resetting on activate and on deactivate drops any half-finished drag, so no preview is
        // left drawn.
        reset();
    }

    @Override
    public void onDeactivate() {
        module.onDeactivate();
        reset();
    }

    private void reset() {
        drawing = false;
        // -1 means no page is captured, and onTouchEvent then uses the page the event arrived on.
        mCapturedPage = -1;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (mCapturedPage != -1) {
            // a drag that crosses into another page stays on the page it began on
            pageIndex = mCapturedPage;
        }
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        // The display point is converted to page view before clamping, because page bounds and
        // stroke width are measured in page-view units.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        // The stroke width in page-view units is passed along with the point, so the clamp
        // accounts for the line's thickness.
        module.util.clampToPage(mOfdViewCtrl, pageIndex, point, thicknessToPageView(pageIndex));
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false leaves the down event unconsumed and the tool idle when the
                // document does not allow new annotations.
                if (!DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
                    return false;
                }
                mCapturedPage = pageIndex;
                startPoint.set(point);
                endPoint.set(point);
                drawing = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Repainting both before and after moving the end point clears the old preview
                    // line and shows the new one.
                    invalidate(pageIndex);
                    endPoint.set(point);
                    invalidate(pageIndex);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    // The preview area is repainted before the reset, while the points still
                    // describe it.
                    invalidate(pageIndex);
                    reset();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    endPoint.set(point);
                    // The drag length is measured in page-view units against arrowLength.
                    float dx = endPoint.x - startPoint.x;
                    float dy = endPoint.y - startPoint.y;
                    // a touch that hardly moved draws nothing
                    if (Math.sqrt(dx * dx + dy * dy) < module.util.arrowLength) {
                        invalidate(pageIndex);
                        reset();
                    } else {
                        addLine(pageIndex);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float thicknessToPageView(int pageIndex) {
        // The thickness is in PDF units; converting a square of that size and taking the absolute
        // width gives the stroke width on screen even if the conversion flips the axis.
        RectF rect = new RectF(0, 0, mThickness, mThickness);
        mOfdViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        return Math.abs(rect.width());
    }

    private void invalidate(int pageIndex) {
        float width = thicknessToPageView(pageIndex);
        // The margin of three widths plus arrowLength plus one more width is larger than the one
        // passed to createPath in onDraw, so the repaint also covers the stroke and the arrow
        // head.
        RectF rect = module.util.getBounds(startPoint, endPoint, width * 3 + module.util.arrowLength + width);
        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
        mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rect));
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Only the captured page draws the preview, so other visible pages skip it.
        if (!drawing || mCapturedPage != pageIndex) {
            return;
        }
        setPaintProperty(mOfdViewCtrl, pageIndex, paint);
        float width = thicknessToPageView(pageIndex);
        canvas.drawPath(module.util.createPath(intent, startPoint, endPoint, width * 3 + module.util.arrowLength), paint);
    }

    /** Adds the drawn line to the page; the add is reported to {@link AddLineCallback}. */
    private void addLine(int pageIndex) {
        try {
            final PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            PointF start = new PointF(startPoint.x, startPoint.y);
            PointF end = new PointF(endPoint.x, endPoint.y);
            // Copies are converted, so startPoint and endPoint stay in page-view units.
            mOfdViewCtrl.convertPageViewPtToPdfPt(start, start, pageIndex);
            mOfdViewCtrl.convertPageViewPtToPdfPt(end, end, pageIndex);
            // The annotation rect is the line's bounds padded by three PDF-unit thicknesses.
            RectF rect = module.util.getBounds(start, end, mThickness * 3);
            final Line line = (Line) page.addAnnot(Annot.e_annotLine, rect);
            line.setIntent(intent);
            line.setStartPoint(start);
            line.setEndPoint(end);
            ArrayList<String> styles = module.util.getArrowTypes(intent);
            // A non-null style list gives the starting style at index 0 and the ending style at
            // index 1.
            if (styles != null) {
                line.setLineStartingStyle(styles.get(0));
                line.setLineEndingStyle(styles.get(1));
            }
            line.setBorderColor(mColor);
            // The opacity runs through opacity100To255 and is divided by 255 to give the fraction
            // the annotation takes.
            line.setOpacity(AppDmUtil.opacity100To255(mOpacity) / 255.0f);
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(mThickness);
            borderInfo.setStyle(0);
            line.setBorderInfo(borderInfo);
            line.setUniqueID(AppDmUtil.randomUUID(null));
            line.setTitle(mOfdViewCtrl.getAnnotAuthor());
            if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                line.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
            }
            line.setSubject(module.util.getToolTypeName(intent));
            line.setFlags(4L);
            line.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            line.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The appearance is rebuilt only after every property is set, so the stored appearance
            // matches them.
            line.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, line);
            // Each new line goes into both lists: annotList holds lines waiting to be reported,
            // and lines holds every line this tool drew.
            annotList.add(line);
            lines.add(line);
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                // The rect is copied so it stays in PDF units; it is rounded outward and grown by
                // 10 pixels on each side before the page is refreshed.
                RectF viewRect = new RectF(rect);
                mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
                Rect refresh = new Rect();
                viewRect.roundOut(refresh);
                refresh.inset(-10, -10);
                mOfdViewCtrl.refresh(pageIndex, refresh);
            }
            final AddLineCallback callback = new AddLineCallback(this);
            // Posting to the main looper runs the report after the current touch handling ends,
            // with the page and line captured as finals.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true, page, line, null);
                }
            });
        } catch (OFDException e) {
            LogUtil.exception("LINE", e);
            // A failed add clears the drag state so the next touch starts fresh; an out-of-memory
            // error also triggers the view's recovery.
            reset();
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }
    }

    @Override
    public long getSupportedProperties() {
        return 7L;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {
        // The preview paint takes the same colour, opacity and width as the finished annotation.
        paint.setColor(mColor);
        paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
        paint.setStrokeWidth(thicknessToPageView(pageIndex));
    }

    @Override
    public void setIsContinuousCreate(boolean isContinuousCreate) {
        super.setIsContinuousCreate(isContinuousCreate);
        // The flag is stored as well as set, so the choice is restored the next time the tool is
        // built.
        PrefsHelper.setBoolean(mContext, key("CONTINUE"), isContinuousCreate);
    }

    /** Colour (1, 128), opacity (2) from the property bar: kept for the next lines. */
    @Override
    public void onValueChanged(long property, int value) {
        // Listeners are told about the new colour before it is stored, and the new colour applies
        // only to lines drawn later.
        if (property == 1L || property == 128L) {
            mColor = value;
            for (ColorChangeListener listener : mColorChangeListeners) {
                listener.onColorChange(value);
            }
            PrefsHelper.setInt(mContext, key("COLOR"), value);
        } else if (property == 2L) {
            mOpacity = value;
            for (OpacityChangeListener listener : mOpacityChangeListeners) {
                listener.onOpacityChange(value);
            }
            PrefsHelper.setInt(mContext, key("OPACITY"), value);
        }
    }

    /** Line width (4, 5, 6) from the property bar. */
    @Override
    public void onValueChanged(long property, float value) {
        if (property == 4L || property == 5L || property == 6L) {
            // Only later lines and previews use the new width.
            mThickness = value;
            for (ThicknessChangeListener listener : mThicknessChangeListeners) {
                listener.onThicknessChange(value);
            }
            PrefsHelper.setFloat(mContext, key("LINE_WITH"), value);
        }
    }

    // ----- accessors for the add callback

    public static Context getDocument(LineToolHandler tool) {
        return tool.mContext;
    }

    public static OFDViewCtrl getModule(LineToolHandler tool) {
        return tool.mOfdViewCtrl;
    }

    public static AbstractAnnotModule getUndoManager(LineToolHandler tool) {
        return tool.module;
    }

    public static OFDViewCtrl getOfdViewCtrl(LineToolHandler tool) {
        return tool.mOfdViewCtrl;
    }

    public static OFDViewCtrl getViewCtrl(LineToolHandler tool) {
        return tool.mOfdViewCtrl;
    }

    /** The page the tool is bound to (-1: none). */
    public static void setMode(LineToolHandler tool, int page) {
        // Setting -1 frees the tool, so the next touch uses its own page index again.
        tool.mCapturedPage = page;
    }

    /** Whether the tool stays current after a line (continuous creation). */
    public static boolean isToolActive(LineToolHandler tool) {
        // This returns the continuous-creation flag that setIsContinuousCreate stores.
        return tool.mIsContinuousCreate;
    }
}
