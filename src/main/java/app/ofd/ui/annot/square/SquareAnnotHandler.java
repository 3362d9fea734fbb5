/*
 * Lets the user select, drag, resize, restyle, create and delete rectangle annotations (Square,
 * type 5) on a page view. Selecting an annotation records its color, opacity, border width and
 * rect and sets pendingAnnot, which onDraw needs before it draws anything. On deselection the
 * handler either commits a changed appearance or restores those recorded values. Touch events
 * choose one of eight edge or corner handles, or the body, on down. Move then tracks a
 * page-clamped preview point, and up writes the new rect through updateAnnot. Property-bar
 * callbacks for color, opacity and width also go through updateAnnot, which writes the annotation,
 * informs DocumentManager, repaints the affected area and sets modified.
 */
package app.ofd.ui.annot.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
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
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.sdk.pdf.annots.Square;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.ofd.ui.annots.PrintDialogHost;
import app.ofd.ui.annots.ToolAnnotHandler;
import annot.info.AnnotAction;
import app.propertybar.AnnotMenu;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ViewToolUtil;

import java.util.ArrayList;

/**
 * Most state is public mutable fields shared by the touch, draw and property callbacks. A drag's
 * progress lives in activeHandle, touchStartPoint and touchCurrentPoint from down through move to
 * up.
 */
public class SquareAnnotHandler extends ToolAnnotHandler {
    /**
     * Reused for every handle circle. drawControlPoints switches its color and style for each
     * circle, so any other user must set both first.
     */
    public Paint handlePaint;
    /**
     * Menu shown beside the selected annotation. It must be set through setAnnotMenu before any
     * selection, because selection, deselection and every drag dereference it.
     */
    public AnnotMenu annotMenu;
    /**
     * Injected through setPropertyBar. Selection, deselection and drags dereference it, so it must
     * be set before any of them.
     */
    public PropertyBar propertyBar;
    /**
     * Stroke paint for the live border preview in onDraw. Its color, alpha and width are taken
     * from the annotation on every draw.
     */
    public Paint borderPaint;
    /**
     * Stroke paint for the outline that links the handles, using the path effect from
     * AppAnnotUtil. Its color and width are set on each draw.
     */
    public Paint dashedPaint;
    public ViewGroup mParent;
    /**
     * onDraw paints only while this equals the current annotation. It is set on selection and
     * cleared on deselection.
     */
    public Annot pendingAnnot;
    /**
     * When true, drag moves dismiss the property bar and a finished resize leaves the annotation
     * menu in place. This class only ever clears it.
     */
    public boolean propertyBarShown;
    /**
     * Static, so it is shared by every handler instance. It is the extra margin added around
     * invalidated areas. onAnnotSelected converts it from dp to pixels, and onAnnotDeselected sets
     * it back to 20.
     */
    public static float extraInset = 20;
    /**
     * Stroke width of the handle rings and the outline. It is also part of the gap between the
     * rect and its handles.
     */
    public static float controlStrokeWidth = 2;
    public Context mContext;
    public OFDViewCtrl mOfdViewCtrl;

    /**
     * Handle found on the last down, 1..8 or -1. It is only recorded and reset here; activeHandle
     * is what drives drawing.
     */
    public int touchedHandle = -1;
    /**
     * Drag mode. Values 1..8 are the handles clockwise from top-left: 1 top-left, 2 top-middle, 3
     * top-right, 4 right-middle, 5 bottom-right, 6 bottom-middle, 7 bottom-left, 8 left-middle.
     * Value 9 moves the whole rect, and -1 means no drag.
     */
    public int activeHandle = -1;

    /**
     * Set on a down that hits a handle or the body. Move and up act only while it is true.
     */
    public boolean mTouchCaptured = false;
    /**
     * Scratch rect used by convertBorderWidth.
     */
    public RectF borderRect = new RectF();
    /**
     * Page-view point of the down. Together with touchCurrentPoint it gives the body-move offset.
     * Both are reset to (0,0) on up, so the offset is zero when no drag is running.
     */
    public PointF touchStartPoint;
    /**
     * Latest page-view drag point after clamping to the page. onDraw and onDrawForControls read it
     * to build the preview.
     */
    public PointF touchCurrentPoint;
    /**
     * Set by updateAnnot. onAnnotDeselected reads it to choose between committing the edits and
     * restoring the values captured at selection.
     */
    public boolean modified;
    /**
     * originalRect, originalBorderWidth, originalColor and originalOpacity are captured at
     * selection and in modifyAnnot. They are compared and restored on deselection, and
     * originalRect also widens the repaint area in updateAnnot.
     */
    public RectF originalRect = new RectF();
    public float originalBorderWidth;
    public int originalColor;
    public int originalOpacity;
    /**
     * Holds the tap point. selectOnTap converts it in place from page-view to PDF coordinates.
     */
    public PointF pdfTouchPoint = new PointF(0, 0);
    /**
     * Raw display coordinates of the last down or tap. It is only recorded here.
     */
    public PointF downPoint = new PointF(0, 0);
    /**
     * Page-view rect of the selected annotation. On down and tap it is inset by half the border,
     * so it lies on the stroke's center line. During handle drags the edges that do not move are
     * taken from it.
     */
    public RectF annotViewRect = new RectF(0, 0, 0, 0);
    /**
     * Page-view rect built on up from the drag. It is read only when the drag actually moved.
     */
    public RectF resizeRect = new RectF();
    /**
     * Scratch area repainted during a move: the union of the previous and the new preview.
     */
    public RectF invalidRect = new RectF(0, 0, 0, 0);
    /**
     * Scratch rect for the new preview during a move. clampToPage clamps it in place.
     */
    public RectF newRect = new RectF(0, 0, 0, 0);
    /**
     * Border width in page-view pixels, set on down and on tap.
     */
    public float mThickness = 0;
    /**
     * Preview rect built in onDraw. For body moves it is replaced by a fresh rect read from the
     * annotation.
     */
    public RectF displayRect = new RectF();
    public RectF pageViewRect = new RectF();
    /**
     * Applied in onDraw so that drawing runs with anti-aliasing and bitmap filtering turned on.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Scratch rects for onDrawForControls. The first holds the annotation's rect; the next holds
     * the preview that the menu follows.
     */
    public RectF controlsRect = new RectF(0, 0, 0, 0);
    public RectF controlsDisplayRect = new RectF(0, 0, 0, 0);
    /**
     * Reused path for the outline, reset on every draw.
     */
    public Path handlePath = new Path();
    /**
     * Scratch rect inside calculateControlPoints.
     */
    public RectF calcRect = new RectF();
    /**
     * clampToPage returns this object itself, so each call overwrites the previous result. Read it
     * before calling again.
     */
    public PointF adjustOffset = new PointF(0, 0);
    /**
     * Item ids passed to the annotation menu, rebuilt by updateMenuItems.
     */
    public ArrayList<Integer> menuItems;

    /**
     * Passes type 5 to the superclass, the same type that getType reports and addAnnot creates.
     * The paints are created once here and reconfigured at draw time.
     */
    public SquareAnnotHandler(Context context, OFDViewCtrl ofdViewCtrl, ViewGroup parent) {
        super(context, parent, ofdViewCtrl, 5);
        mContext = context;
        mOfdViewCtrl = ofdViewCtrl;
        mParent = parent;

        touchStartPoint = new PointF();
        touchCurrentPoint = new PointF();
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        // Path effect from AppAnnotUtil, used for the outline paint.
        PathEffect effect = AppAnnotUtil.i1llllllllllllliJllllllJ();
        dashedPaint = new Paint();
        dashedPaint.setPathEffect(effect);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        handlePaint = new Paint();

        // Filled later by updateMenuItems, on each selection.
        menuItems = new ArrayList<Integer>();
    }

    // Accessors used by the annot menu click listener
    public static AnnotMenu annotMenuOf(SquareAnnotHandler handler) {
        return handler.annotMenu;
    }

    public static ViewGroup parentOf(SquareAnnotHandler handler) {
        return handler.mParent;
    }

    public static RectF controlsDisplayRectOf(SquareAnnotHandler handler) {
        return handler.controlsDisplayRect;
    }

    public static Context contextOf(SquareAnnotHandler handler) {
        return handler.mContext;
    }

    public static void addUndoFor(SquareAnnotHandler handler, Annot annot, AnnotAction.ActionCallback action) {
        handler.addUndo(annot, action);
    }

    public static PropertyBar propertyBarOf(SquareAnnotHandler handler) {
        return handler.propertyBar;
    }

    public static void deleteAnnotFor(SquareAnnotHandler handler, Annot annot, AnnotEvent.AnnotEventListener annotEventListener) {
        handler.deleteAnnot(annot, annotEventListener);
    }

    public static OFDViewCtrl ofdViewCtrlOf(SquareAnnotHandler handler) {
        return handler.mOfdViewCtrl;
    }

    /**
     * The menu and property bar are injected through these setters; nothing in this class creates
     * them.
     */
    @Override
    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    @Override
    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    @Override
    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }

    /**
     * No filtering happens here. onDraw and onTouchEvent check for Square themselves.
     */
    @Override
    public boolean annotCanAnswer(Annot annot) {
        return true;
    }

    /**
     * Must match the type passed to the superclass and to page.addAnnot.
     */
    @Override
    public int getType() {
        return 5;
    }

    /**
     * Captures the values for a later restore, places the annotation menu over the annotation in
     * display coordinates, loads the property bar and repaints the area. originalOpacity is
     * rounded: an opacity of 0.5 gives 127.5 + 0.5 = 128, the same rounding onAnnotDeselected uses
     * when it compares.
     */
    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        // Rescales the shared static margin from dp to pixels. onAnnotDeselected puts 20 back.
        extraInset = DisplayUtils.dpToPx(mContext, extraInset);
        try {
            originalColor = (int) annot.getBorderColor();
            originalOpacity = (int) (((Square) annot).getOpacity() * 255.0f + 0.5f);

            // originalRect is compared with getRect() on deselection, and updateAnnot uses it to
            // repaint where the annotation used to be.
            originalRect = annot.getRect();
            originalBorderWidth = annot.getBorderInfo().getWidth();

            RectF fixSelectRect = annot.getRect();
            annotViewRect.set(fixSelectRect.left, fixSelectRect.top, fixSelectRect.right, fixSelectRect.bottom);
            int pageIndex = annot.getPage().getIndex();
            // annotViewRect is the full page-view rect here, without the half-border inset that
            // down and tap apply.
            mOfdViewCtrl.convertPdfRectToPageViewRect(annotViewRect, annotViewRect, pageIndex);

            // Menu items and the listener must be in place before show is called.
            showAnnotMenu(annot);
            RectF displayViewRect = new RectF(annotViewRect);
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(displayViewRect, displayViewRect, pageIndex);
            annotMenu.show(displayViewRect);
            // Reads the annotation from DocumentManager, so the annotation must already be current
            // there.
            initPropertyBar();

            // pendingAnnot gates onDraw. On a visible page it is set only when this is the current
            // annotation; for a page that is not visible it is set without that check.
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(annotViewRect), false);
                if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                    pendingAnnot = annot;
                }
            } else {
                pendingAnnot = annot;
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the menu and the property bar, then settles any edits made while the annotation was
     * selected. With reRender and modified set, the edits are committed through updateAnnot. With
     * only modified set, color, width, opacity and rect are restored from the values captured at
     * selection. In every case pendingAnnot and modified are cleared, which stops onDraw drawing
     * handles.
     */
    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        extraInset = 20;

        // Drops the listener created in showAnnotMenu before closing the menu.
        annotMenu.setListener(null);
        annotMenu.dismiss();

        if (propertyBarShown) {
            propertyBarShown = false;
            propertyBar.dismiss();
        }

        // Dismisses the bar also when it was opened without propertyBarShown being set.
        if (propertyBar.isShowing()) {
            propertyBar.dismiss();
        }

        try {
            PDFPage page = annot.getPage();
            if (reRender && modified) {
                // When every property still matches what was captured at selection, only the
                // appearance is rebuilt: reRenderPage is false, so the old area is not repainted
                // and the listener is not called. Otherwise updateAnnot repaints the union of the
                // old and new areas. Opacity is compared using the same rounding as at selection.
                if (originalColor == annot.getBorderColor() && originalBorderWidth == annot.getBorderInfo().getWidth() && originalRect.equals(annot.getRect()) && originalOpacity == (int) (((Square) annot).getOpacity() * 255.0f + 0.5f)) {
                    //regenerate appearance
                    updateAnnot(page.getIndex(), annot, annot.getRect(),
                            (int) annot.getBorderColor(),
                            (int) (((Square) annot).getOpacity() * 255.0f),
                            annot.getBorderInfo().getWidth(),
                            annot.getContent(), false, null);
                } else {
                    updateAnnot(page.getIndex(), annot, annot.getRect(),
                            (int) annot.getBorderColor(),
                            (int) (((Square) annot).getOpacity() * 255.0f),
                            annot.getBorderInfo().getWidth(),
                            annot.getContent(), true, null);
                }
            } else if (modified) {
                // Restores the captured values without a repaint request. It builds a fresh border
                // info with the captured width and moves the annotation back to the captured rect.
                annot.setBorderColor(originalColor);
                BorderInfo borderInfo = new BorderInfo();
                borderInfo.setWidth(originalBorderWidth);
                annot.setBorderInfo(borderInfo);

                ((Square) annot).setOpacity((float) originalOpacity / 255.0f);
                annot.move(originalRect);
            }

            // The final rect is repainted only when reRender is set and the page is visible.
            RectF rect = annot.getRect();
            RectF viewRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            if (mOfdViewCtrl.isPageVisible(page.getIndex()) && reRender) {
                mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, page.getIndex());
                mOfdViewCtrl.refresh(page.getIndex(), AppDmUtil.rectFToRect(viewRect));
            }

            // Clearing pendingAnnot stops onDraw from drawing handles for this annotation.
            pendingAnnot = null;
            modified = false;
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the annotation menu, and any showing property bar, attached to the drag preview. It
     * rebuilds the same preview rect as onDraw from activeHandle and touchCurrentPoint, but into
     * controlsDisplayRect, and converts it to display coordinates. It does nothing unless the
     * current annotation belongs to this handler and its page is visible.
     */
    @Override
    public void onDrawForControls(Canvas canvas) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        if (annot == null) {
            return;
        }
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        if (!(ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) == this)) {
            return;
        }
        try {
            int pageIndex = annot.getPage().getIndex();
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                float borderWidth = annot.getBorderInfo().getWidth();
                float thickness = convertBorderWidth(pageIndex, borderWidth);
                RectF fixSelectRect = annot.getRect();
                controlsRect.set(fixSelectRect.left, fixSelectRect.top, fixSelectRect.right, fixSelectRect.bottom);
                mOfdViewCtrl.convertPdfRectToPageViewRect(controlsRect, controlsRect, pageIndex);
                // Moves the rect onto the stroke's center line. The handle cases then replace its
                // edges with the touch point, and the outward inset restores the outer edge.
                // Example: page-view (100,100,200,160) with thickness 4 becomes (102,102,198,158).
                // With handle 5 and a touch at (250,190) it becomes (102,102,250,190), then
                // (100,100,252,192).
                controlsRect.inset(thickness / 2, thickness / 2);

                // Handles 1..8 run clockwise from top-left, so a corner moves two edges and a
                // middle handle moves one.
                if (activeHandle == 1) {
                    controlsDisplayRect.left = touchCurrentPoint.x;
                    controlsDisplayRect.top = touchCurrentPoint.y;
                    controlsDisplayRect.right = controlsRect.right;
                    controlsDisplayRect.bottom = controlsRect.bottom;
                } else if (activeHandle == 2) {
                    controlsDisplayRect.left = controlsRect.left;
                    controlsDisplayRect.top = touchCurrentPoint.y;
                    controlsDisplayRect.right = controlsRect.right;
                    controlsDisplayRect.bottom = controlsRect.bottom;
                } else if (activeHandle == 3) {
                    controlsDisplayRect.left = controlsRect.left;
                    controlsDisplayRect.top = touchCurrentPoint.y;
                    controlsDisplayRect.right = touchCurrentPoint.x;
                    controlsDisplayRect.bottom = controlsRect.bottom;
                } else if (activeHandle == 4) {
                    controlsDisplayRect.left = controlsRect.left;
                    controlsDisplayRect.top = controlsRect.top;
                    controlsDisplayRect.right = touchCurrentPoint.x;
                    controlsDisplayRect.bottom = controlsRect.bottom;
                } else if (activeHandle == 5) {
                    controlsDisplayRect.left = controlsRect.left;
                    controlsDisplayRect.top = controlsRect.top;
                    controlsDisplayRect.right = touchCurrentPoint.x;
                    controlsDisplayRect.bottom = touchCurrentPoint.y;
                } else if (activeHandle == 6) {
                    controlsDisplayRect.left = controlsRect.left;
                    controlsDisplayRect.top = controlsRect.top;
                    controlsDisplayRect.right = controlsRect.right;
                    controlsDisplayRect.bottom = touchCurrentPoint.y;
                } else if (activeHandle == 7) {
                    controlsDisplayRect.left = touchCurrentPoint.x;
                    controlsDisplayRect.top = controlsRect.top;
                    controlsDisplayRect.right = controlsRect.right;
                    controlsDisplayRect.bottom = touchCurrentPoint.y;
                } else if (activeHandle == 8) {
                    controlsDisplayRect.left = touchCurrentPoint.x;
                    controlsDisplayRect.top = controlsRect.top;
                    controlsDisplayRect.right = controlsRect.right;
                    controlsDisplayRect.bottom = controlsRect.bottom;
                }

                controlsDisplayRect.inset(-thickness / 2, -thickness / 2);
                // Body move or no drag: the annotation's rect shifted by the drag offset. The
                // offset is zero after an up has reset both points. This branch replaces
                // controlsDisplayRect with the rect that getRect returned.
                if (activeHandle == 9 || activeHandle == -1) {
                    RectF selectedRect = annot.getRect();
                    controlsDisplayRect = selectedRect;
                    mOfdViewCtrl.convertPdfRectToPageViewRect(controlsDisplayRect, controlsDisplayRect, pageIndex);
                    float dx = touchCurrentPoint.x - touchStartPoint.x;
                    float dy = touchCurrentPoint.y - touchStartPoint.y;
                    controlsDisplayRect.offset(dx, dy);
                }
                // The menu and the property bar are positioned in display coordinates.
                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(controlsDisplayRect, controlsDisplayRect, pageIndex);

                annotMenu.update(controlsDisplayRect);
                if (propertyBar.isShowing()) {
                    propertyBar.update(controlsDisplayRect);
                }
            }
        } catch (OFDException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Paints the selected rectangle's live preview on its own page: the handles, the outline
     * linking them and the border itself. It uses the same per-handle rect rules as the touch
     * handler. It draws only when pendingAnnot is the current Square and pageIndex is that
     * annotation's page. The canvas is saved and restored around the draw filter.
     */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        RectF fixSelectRect;
        int tid;
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        if (annot == null || !(annot instanceof Square))
            return;

        try {
            tid = annot.getPage().getIndex();
            // Skips other pages and any annotation that onAnnotSelected has not readied.
            if (pendingAnnot != annot || tid != pageIndex) return;

            canvas.save();
            canvas.setDrawFilter(drawFilter);

            // Border width converted from PDF units to page-view pixels, so the preview stroke
            // scales with the page view.
            float thickness = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
            borderPaint.setColor((int) annot.getBorderColor());
            // Alpha truncates the 0..1 opacity to 0..255; for example, 0.5 gives 127.
            borderPaint.setAlpha((int) (((Square) annot).getOpacity() * 255.0f));
            borderPaint.setStrokeWidth(thickness);

            fixSelectRect = annot.getRect();
            pageViewRect.set(fixSelectRect.left, fixSelectRect.top, fixSelectRect.right, fixSelectRect.bottom);
            mOfdViewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, pageIndex);
            // Moves onto the stroke's center line. Touch coordinates then replace edges on the
            // same basis as annotViewRect in onTouchEvent.
            pageViewRect.inset(thickness / 2, thickness / 2);

            // Corners replace two edges with the touch point and middle handles replace one.
            // Values 9 and -1 are handled by the branch below.
            if (activeHandle == 1) {
                displayRect.set(touchCurrentPoint.x, touchCurrentPoint.y, pageViewRect.right, pageViewRect.bottom);
            } else if (activeHandle == 2) {
                displayRect.set(pageViewRect.left, touchCurrentPoint.y, pageViewRect.right, pageViewRect.bottom);
            } else if (activeHandle == 3) {
                displayRect.set(pageViewRect.left, touchCurrentPoint.y, touchCurrentPoint.x, pageViewRect.bottom);
            } else if (activeHandle == 4) {
                displayRect.set(pageViewRect.left, pageViewRect.top, touchCurrentPoint.x, pageViewRect.bottom);
            } else if (activeHandle == 5) {
                displayRect.set(pageViewRect.left, pageViewRect.top, touchCurrentPoint.x, touchCurrentPoint.y);
            } else if (activeHandle == 6) {
                displayRect.set(pageViewRect.left, pageViewRect.top, pageViewRect.right, touchCurrentPoint.y);
            } else if (activeHandle == 7) {
                displayRect.set(touchCurrentPoint.x, pageViewRect.top, pageViewRect.right, touchCurrentPoint.y);
            } else if (activeHandle == 8) {
                displayRect.set(touchCurrentPoint.x, pageViewRect.top, pageViewRect.right, pageViewRect.bottom);
            }
            // Moves back out to the outer edge, where the handles and the outline are placed.
            displayRect.inset(-thickness / 2, -thickness / 2);

            // For a body move or no drag, displayRect becomes the annotation's rect offset by the
            // drag delta.
            if (activeHandle == 9 || activeHandle == -1) {
                RectF selectedRect = annot.getRect();
                displayRect = selectedRect;
                mOfdViewCtrl.convertPdfRectToPageViewRect(displayRect, displayRect, pageIndex);

                float dx = touchCurrentPoint.x - touchStartPoint.x;
                float dy = touchCurrentPoint.y - touchStartPoint.y;
                displayRect.offset(dx, dy);
            }

            // Draws the handles first, then the outline, whose segments stop short of each circle.
            // calculateControlPoints sorts displayRect in place, so a drag past the opposite edge
            // still yields a proper rect.
            if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                drawControlPoints(canvas, displayRect, (int) annot.getBorderColor());
                drawControlOutline(canvas, displayRect, (int) annot.getBorderColor());
            }

            //resize display border
            displayRect.inset(convertBorderWidth(tid, annot.getBorderInfo().getWidth()) / 2, convertBorderWidth(tid, annot.getBorderInfo().getWidth()) / 2);
            // The rect was inset by half the stroke, so a stroke of that width, centered on it,
            // stays inside the outer edge that the handles surround.
            canvas.drawRect(displayRect, borderPaint);

            canvas.restore();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    // Sorts the given rect and returns the eight handle points around it, clockwise from top-left
    public final PointF[] calculateControlPoints(RectF rect) {
        // Sorting in place also reorders the caller's rect, so a handle dragged past the opposite
        // edge still leaves left <= right and top <= bottom.
        rect.sort();
        calcRect.set(rect);
        // Handles sit outside the rect by their radius plus half the ring stroke, so each circle
        // touches the edge without covering it. With a radius of 5 and the stroke of 2, the rect
        // (100,100,200,160) gives calcRect (94,94,206,166).
        calcRect.inset(-mCtlPtRadius - controlStrokeWidth / 2, -mCtlPtRadius - controlStrokeWidth / 2);

        // Order matters: index i is handle i+1 in getHitHandle and in activeHandle.
        return new PointF[]{
                new PointF(calcRect.left, calcRect.top),
                new PointF((calcRect.right + calcRect.left) / 2, calcRect.top),
                new PointF(calcRect.right, calcRect.top),
                new PointF(calcRect.right, (calcRect.bottom + calcRect.top) / 2),
                new PointF(calcRect.right, calcRect.bottom),
                new PointF((calcRect.right + calcRect.left) / 2, calcRect.bottom),
                new PointF(calcRect.left, calcRect.bottom),
                new PointF(calcRect.left, (calcRect.bottom + calcRect.top) / 2)
        };
    }

    /**
     * Each handle is a white-filled circle with a ring in the annotation's color; both use
     * mCtlPtRadius.
     */
    public final void drawControlPoints(Canvas canvas, RectF displayRect, int annotColor) {
        PointF[] controlPoints = calculateControlPoints(displayRect);

        handlePaint.setStrokeWidth(controlStrokeWidth);
        // handlePaint is shared, so its color and style are set again before each fill and each
        // ring.
        for (PointF point : controlPoints) {
            handlePaint.setColor(Color.WHITE);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, mCtlPtRadius, handlePaint);
            handlePaint.setColor(annotColor);
            handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, mCtlPtRadius, handlePaint);
        }
    }

    //draw control outline
    public final void drawControlOutline(Canvas canvas, RectF displayRect, int annotColor) {
        // Uses the same points as drawControlPoints, so the outline meets the handle circles.
        PointF[] controlPoints = calculateControlPoints(displayRect);
        dashedPaint.setStrokeWidth(controlStrokeWidth);
        dashedPaint.setColor(annotColor);

        // The path is reused across draws and must be reset each time.
        handlePath.reset();
        // Each segment runs between neighbouring handles and is shortened by mCtlPtRadius at both
        // ends. It therefore stops at the circle edges instead of crossing the circles drawn just
        // before. Top and bottom segments are shortened in x, side segments in y.
        addLine(handlePath, controlPoints[0].x + mCtlPtRadius, controlPoints[0].y, controlPoints[1].x - mCtlPtRadius, controlPoints[1].y);
        addLine(handlePath, controlPoints[1].x + mCtlPtRadius, controlPoints[1].y, controlPoints[2].x - mCtlPtRadius, controlPoints[2].y);
        addLine(handlePath, controlPoints[2].x, controlPoints[2].y + mCtlPtRadius, controlPoints[3].x, controlPoints[3].y - mCtlPtRadius);
        addLine(handlePath, controlPoints[3].x, controlPoints[3].y + mCtlPtRadius, controlPoints[4].x, controlPoints[4].y - mCtlPtRadius);
        addLine(handlePath, controlPoints[4].x - mCtlPtRadius, controlPoints[4].y, controlPoints[5].x + mCtlPtRadius, controlPoints[5].y);
        addLine(handlePath, controlPoints[5].x - mCtlPtRadius, controlPoints[5].y, controlPoints[6].x + mCtlPtRadius, controlPoints[6].y);
        addLine(handlePath, controlPoints[6].x, controlPoints[6].y - mCtlPtRadius, controlPoints[7].x, controlPoints[7].y + mCtlPtRadius);
        addLine(handlePath, controlPoints[7].x, controlPoints[7].y - mCtlPtRadius, controlPoints[0].x, controlPoints[0].y + mCtlPtRadius);
        canvas.drawPath(handlePath, dashedPaint);
    }

    /**
     * moveTo starts a new contour, so each segment is a separate subpath and the gaps at the
     * handles stay open.
     */
    public final void addLine(Path path, float x1, float y1, float x2, float y2) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }

    /**
     * Hit test in page-view coordinates, so the point must be converted before the call. The
     * annotation's rect is converted and tested with contains; any OFDException counts as a miss.
     */
    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            RectF rect = annot.getRect();
            int pageIndex = annot.getPage().getIndex();
            mOfdViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            return rect.contains(point.x, point.y);
        } catch (OFDException e) {
        }
        return false;
    }

    /**
     * Drives handle drags and body moves for the current Square. Down chooses a handle (1..8) or
     * the body (9) and captures the gesture. Move tracks a page-clamped touchCurrentPoint and
     * invalidates the old and new preview areas so onDraw repaints them. Up or cancel turns the
     * final preview into a PDF rect, writes it with updateAnnot and resets the drag state. Returns
     * true only while the gesture belongs to this handler.
     */
    @Override
    public boolean onTouchEvent(final int pageIndex, MotionEvent motionEvent) {
        final PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        // All drag geometry works in page-view coordinates; only the menu and invalidation use
        // display coordinates.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        float x = point.x;
        float y = point.y;
        final Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        int action = motionEvent.getAction();
        try {
            final PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            // Point passed to getAnnotAtPos when the current annotation is not a Square.
            final PointF mPdfPt = AppAnnotUtil.i1illllll1Jlllllllll1lllllll(mOfdViewCtrl, pageIndex, motionEvent);
            Annot curSelectAnnot;
            curSelectAnnot = annot;
            // A current Square is used as is, even if the touch lands elsewhere. Otherwise the
            // annotation under the touch is looked up with the document's selection tolerance.
            if (curSelectAnnot == null || !(curSelectAnnot instanceof Square)) {
                curSelectAnnot = page.getAnnotAtPos(mPdfPt, DocumentManager.getInstance().getAnnotSelectTolerance());
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Down starts a drag only on the annotation that is already selected, and only
                    // on its own page.
                    if (curSelectAnnot != DocumentManager.getInstance().getCurrentAnnot()) return false;
                        if (pageIndex != curSelectAnnot.getPage().getIndex()) return false;

                        // Cached for the move and up branches, which grow and shrink rects by half
                        // of it.
                        mThickness = convertBorderWidth(pageIndex, curSelectAnnot.getBorderInfo().getWidth());
                        RectF fixSelectRect1 = curSelectAnnot.getRect();
                        mOfdViewCtrl.convertPdfRectToPageViewRect(fixSelectRect1, fixSelectRect1, pageIndex);
                        RectF fixSelectRect = curSelectAnnot.getRect();
                        annotViewRect.set(fixSelectRect.left, fixSelectRect.top, fixSelectRect.right, fixSelectRect.bottom);
                        mOfdViewCtrl.convertPdfRectToPageViewRect(annotViewRect, annotViewRect, pageIndex);
                        // annotViewRect now lies on the stroke's center line, and the move cases
                        // take their fixed edges from it.
                        annotViewRect.inset(mThickness / 2, mThickness / 2);
                        // Handles are looked for around the full rect, which matches where onDraw
                        // places them.
                        int hitHandle = getHitHandle(fixSelectRect1, x, y);
                        touchedHandle = hitHandle;
                        touchStartPoint.set(x, y);
                        touchCurrentPoint.set(x, y);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        // Handles take priority over the body. A touch inside the rect but away
                        // from the handles becomes a body move (9).
                        if (hitHandle == 1) {
                            mTouchCaptured = true;
                            activeHandle = 1;
                            return true;
                        } else if (hitHandle == 2) {
                            mTouchCaptured = true;
                            activeHandle = 2;
                            return true;
                        } else if (hitHandle == 3) {
                            mTouchCaptured = true;
                            activeHandle = 3;
                            return true;
                        } else if (hitHandle == 4) {
                            mTouchCaptured = true;
                            activeHandle = 4;
                            return true;
                        } else if (hitHandle == 5) {
                            mTouchCaptured = true;
                            activeHandle = 5;
                            return true;
                        } else if (hitHandle == 6) {
                            mTouchCaptured = true;
                            activeHandle = 6;
                            return true;
                        } else if (hitHandle == 7) {
                            mTouchCaptured = true;
                            activeHandle = 7;
                            return true;
                        } else if (hitHandle == 8) {
                            mTouchCaptured = true;
                            activeHandle = 8;
                            return true;
                        } else if (isHitAnnot(curSelectAnnot, point)) {
                            mTouchCaptured = true;
                            activeHandle = 9;
                            return true;
                        }
                    // The touch missed both the handles and the body, so it is not consumed and no
                    // drag starts.
                    return false;
                // Up and cancel are handled the same way, so a cancelled drag also commits its
                // last preview.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mTouchCaptured && curSelectAnnot == DocumentManager.getInstance().getCurrentAnnot()) {
                            // The gesture ended on another page, so the drag is dropped without
                            // changing the annotation.
                            if (pageIndex != curSelectAnnot.getPage().getIndex()) {
                                mTouchCaptured = false;
                                touchStartPoint.set(0, 0);
                                touchCurrentPoint.set(0, 0);
                                activeHandle = -1;
                                touchedHandle = -1;
                                return false;
                            }

                            // Recorded before the rect changes, so the undo step holds the state
                            // from before the drag.
                            addUndo(curSelectAnnot, AnnotAction.ActionCallback.MODIFY);
                            RectF upSelectRect = curSelectAnnot.getRect();
                            mOfdViewCtrl.convertPdfRectToPageViewRect(upSelectRect, upSelectRect, pageIndex);
                            // Uses the same center-line basis as the preview, so the final rect
                            // matches what onDraw last showed.
                            upSelectRect.inset(mThickness / 2, mThickness / 2);

                            // Builds resizeRect with the same per-handle edge rules as onDraw.
                            // Handles 1..8 skip it when the touch never moved.
                            switch (activeHandle) {
                                case 1:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(touchCurrentPoint.x, touchCurrentPoint.y, upSelectRect.right, upSelectRect.bottom);
                                    }
                                    break;
                                case 2:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(upSelectRect.left, touchCurrentPoint.y, upSelectRect.right, upSelectRect.bottom);
                                    }
                                    break;
                                case 3:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(upSelectRect.left, touchCurrentPoint.y, touchCurrentPoint.x, upSelectRect.bottom);
                                    }
                                    break;
                                case 4:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(upSelectRect.left, upSelectRect.top, touchCurrentPoint.x, upSelectRect.bottom);
                                    }
                                    break;
                                case 5:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(upSelectRect.left, upSelectRect.top, touchCurrentPoint.x, touchCurrentPoint.y);
                                    }
                                    break;
                                case 6:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(upSelectRect.left, upSelectRect.top, upSelectRect.right, touchCurrentPoint.y);
                                    }
                                    break;
                                case 7:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(touchCurrentPoint.x, upSelectRect.top, upSelectRect.right, touchCurrentPoint.y);
                                    }
                                    break;
                                case 8:
                                    if (!touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                        resizeRect.set(touchCurrentPoint.x, upSelectRect.top, upSelectRect.right, upSelectRect.bottom);
                                    }
                                    break;
                                // Body move: the whole rect is shifted by the total drag offset,
                                // which the move branch has already clamped.
                                case 9:
                                    resizeRect.set(upSelectRect); // current rect
                                    resizeRect.offset(touchCurrentPoint.x - touchStartPoint.x, touchCurrentPoint.y - touchStartPoint.y);
                                    break;
                                default:
                                    break;
                            }

                            // The same moved test guards the use of resizeRect, so a value left
                            // over from an earlier drag is never applied.
                            if (activeHandle != -1 && !touchStartPoint.equals(touchCurrentPoint.x, touchCurrentPoint.y)) {
                                // Grown back to the outer edge before conversion. Example: the
                                // center-line rect (102,102,250,190) with a 4 px border becomes
                                // (100,100,252,192).
                                RectF pageRect = new RectF(resizeRect.left, resizeRect.top, resizeRect.right, resizeRect.bottom);
                                float borderWidth = curSelectAnnot.getBorderInfo().getWidth();
                                pageRect.inset(-convertBorderWidth(pageIndex, borderWidth) / 2, -convertBorderWidth(pageIndex, borderWidth) / 2);
                                RectF pdfRect = new RectF(pageRect);
                                mOfdViewCtrl.convertPageViewRectToPdfRect(pdfRect, pdfRect, pageIndex);
                                // reRenderPage is false, so the page is not refreshed here.
                                // Instead updateAnnot invalidates the display area around the new
                                // rect.
                                updateAnnot(pageIndex, curSelectAnnot, pdfRect, (int) curSelectAnnot.getBorderColor(), (int) (((Square) curSelectAnnot).getOpacity() * 255.0f), borderWidth, curSelectAnnot.getContent(), false, null);
                                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(pageRect, pageRect, pageIndex);
                                // The menu moves to the new rect unless the property bar was
                                // opened.
                                if (!propertyBarShown) {
                                    if (annotMenu.isShowing()) {
                                        annotMenu.update(pageRect);
                                    } else {
                                        annotMenu.show(pageRect);
                                    }
                                }
                            } else {
                                // No move: the menu is shown again at the annotation's current
                                // outer rect.
                                RectF menuRect = new RectF(upSelectRect.left, upSelectRect.top, upSelectRect.right, upSelectRect.bottom);
                                float borderWidth = curSelectAnnot.getBorderInfo().getWidth();
                                menuRect.inset(-convertBorderWidth(pageIndex, borderWidth) / 2, -convertBorderWidth(pageIndex, borderWidth) / 2);

                                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(menuRect, menuRect, pageIndex);
                                if (annotMenu.isShowing()) {
                                    annotMenu.update(menuRect);
                                } else {
                                    annotMenu.show(menuRect);
                                }
                            }
                            // Resetting makes the next draw show the plain annotation with a zero
                            // offset in onDraw.
                            mTouchCaptured = false;
                            touchStartPoint.set(0, 0);
                            touchCurrentPoint.set(0, 0);
                            activeHandle = -1;
                            touchedHandle = -1;
                            return true;
                        }
                    // Not a captured drag of the current annotation, so the state is reset and the
                    // event passed on.
                    mTouchCaptured = false;
                    touchStartPoint.set(0, 0);
                    touchCurrentPoint.set(0, 0);
                    activeHandle = -1;
                    touchedHandle = -1;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Acts only for a captured drag on the annotation's own page.
                    if (pageIndex == curSelectAnnot.getPage().getIndex() && mTouchCaptured && curSelectAnnot == DocumentManager.getInstance().getCurrentAnnot()) {
                        // A move that leaves either coordinate unchanged is consumed without
                        // updating the preview. The handle cases below repeat the same test.
                        if (x == touchCurrentPoint.x || y == touchCurrentPoint.y)
                            return true;

                        //InvalidateMenu
                        RectF moveSelectRect = curSelectAnnot.getRect();
                        mOfdViewCtrl.convertPdfRectToPageViewRect(moveSelectRect, moveSelectRect, pageIndex);

                        // Margin kept between the rect and the page edge so the handles stay on
                        // the page: ring stroke plus circle diameter plus 2. With a radius of 5
                        // this is 2 + 10 + 2 = 14.
                        float controlPtSize = controlStrokeWidth + mCtlPtRadius * 2 + 2;
                        switch (activeHandle) {
                            case 1:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    // The repaint area covers the previous preview, built from
                                    // touchCurrentPoint, and the new one, built from (x,y). Both
                                    // are sorted first because a handle can pass the opposite
                                    // edge. The union is grown by the border and extraInset so old
                                    // strokes and handles get cleared.
                                    invalidRect.set(touchCurrentPoint.x, touchCurrentPoint.y, annotViewRect.right, annotViewRect.bottom);
                                    newRect.set(x, y, annotViewRect.right, annotViewRect.bottom);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    // newRect is grown by half the border and pushed inside the
                                    // page. The returned shift is applied to touchCurrentPoint
                                    // below, so the preview obeys the same limit. Example with
                                    // margin 14 and thickness 4: x = 10 gives a left edge of 8
                                    // after growing, a shift of 6, and touchCurrentPoint.x = 16.
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    // Converted only to place the menu; the preview itself is
                                    // drawn from touchCurrentPoint.
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    // While dragging, the menu is dismissed and handed the new
                                    // rect.
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            // Cases 2 to 8 repeat case 1 for their own handle. The touch replaces
                            // only the edges that handle owns, and the other edges come from
                            // annotViewRect.
                            case 2:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(annotViewRect.left, touchCurrentPoint.y, annotViewRect.right, annotViewRect.bottom);
                                    newRect.set(annotViewRect.left, y, annotViewRect.right, annotViewRect.bottom);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 3:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(annotViewRect.left, touchCurrentPoint.y, touchCurrentPoint.x, annotViewRect.bottom);
                                    newRect.set(annotViewRect.left, y, x, annotViewRect.bottom);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 4:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(annotViewRect.left, annotViewRect.top, touchCurrentPoint.x, annotViewRect.bottom);
                                    newRect.set(annotViewRect.left, annotViewRect.top, x, annotViewRect.bottom);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 5:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(annotViewRect.left, annotViewRect.top, touchCurrentPoint.x, touchCurrentPoint.y);
                                    newRect.set(annotViewRect.left, annotViewRect.top, x, y);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 6:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(annotViewRect.left, annotViewRect.top, annotViewRect.right, touchCurrentPoint.y);
                                    newRect.set(annotViewRect.left, annotViewRect.top, annotViewRect.right, y);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 7:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(touchCurrentPoint.x, annotViewRect.top, annotViewRect.right, touchCurrentPoint.y);
                                    newRect.set(x, annotViewRect.top, annotViewRect.right, y);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            case 8:
                                if (x != touchCurrentPoint.x && y != touchCurrentPoint.y) {
                                    invalidRect.set(touchCurrentPoint.x, annotViewRect.top, annotViewRect.right, annotViewRect.bottom);
                                    newRect.set(x, annotViewRect.top, annotViewRect.right, annotViewRect.bottom);
                                    invalidRect.sort();
                                    newRect.sort();
                                    invalidRect.union(newRect);
                                    invalidRect.inset(-mThickness - extraInset, -mThickness - extraInset);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));
                                    PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);
                                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                    if (annotMenu.isShowing()) {
                                        annotMenu.dismiss();
                                        annotMenu.update(newRect);
                                    }
                                    if (propertyBarShown) {
                                        propertyBar.dismiss();
                                    }
                                    touchCurrentPoint.set(x, y);
                                    touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                }
                                break;
                            // Body move: the old and new previews are the annotation's rect offset
                            // by the old and the new drag delta.
                            case 9: {
                                RectF oldRect = new RectF();
                                oldRect.set(moveSelectRect);

                                float dx = touchCurrentPoint.x - touchStartPoint.x;
                                float dy = touchCurrentPoint.y - touchStartPoint.y;

                                invalidRect.set(oldRect);
                                newRect.set(oldRect);
                                invalidRect.offset(dx, dy);
                                // The offset is measured from the down point, not from the
                                // previous move, so error does not build up across moves.
                                newRect.offset(x - touchStartPoint.x, y - touchStartPoint.y);

                                // activeHandle is 9, so clampToPage does not grow the rect. Any
                                // shift pulls the rect back inside and is added to
                                // touchCurrentPoint, which keeps onDraw's offset clamped as well.
                                PointF adjust1 = clampToPage(pageIndex, newRect, controlPtSize);

                                // Grown by the full handle margin because the handles sit outside
                                // the rect.
                                invalidRect.union(newRect);
                                invalidRect.inset(-controlPtSize - extraInset, -controlPtSize - extraInset);

                                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(invalidRect, invalidRect, pageIndex);
                                mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidRect));

                                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                                if (annotMenu.isShowing()) {
                                    annotMenu.dismiss();
                                    annotMenu.update(newRect);
                                }
                                if (propertyBarShown) {
                                    propertyBar.dismiss();
                                }

                                touchCurrentPoint.set(x, y);
                                touchCurrentPoint.offset(adjust1.x, adjust1.y);
                                break;
                            }
                            default:
                                break;
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }

        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tap and long press share the selection logic in selectOnTap.
     */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return selectOnTap(pageIndex, motionEvent);
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return selectOnTap(pageIndex, motionEvent);
    }

    /**
     * Returns null when the rect cannot be read.
     */
    @Override
    public RectF getAnnotBBox(Annot annot) {
        RectF rectF = null;
        try {
            rectF = annot.getRect();
        } catch (OFDException e) {

        }
        return rectF;
    }

    /**
     * Creates a Square on the given page from toolProperty. It fills in the author, node name, id,
     * color, opacity and, when given, the width, then builds the appearance. Finally it registers
     * the annotation with DocumentManager, repaints it and reports it to the listener.
     */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost toolProperty, AnnotEvent.AnnotEventListener annotEventListener) {
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            // Type 5, the same type this handler reports in getType.
            Annot annot = page.addAnnot(5, toolProperty.getRect());
            Square square = (Square) annot;
            square.setTitle(mOfdViewCtrl.getAnnotAuthor());
            if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                square.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
            }
            // An empty id from toolProperty is replaced by a random UUID, so every created
            // annotation carries an id.
            if (TextUtils.isEmpty(toolProperty.getUniqueId())) {
                square.setUniqueID(AppDmUtil.randomUUID(null));
            } else {
                square.setUniqueID(toolProperty.getUniqueId());

            }
            square.setBorderColor(toolProperty.getColor());
            // Opacity arrives as 0..255 and is stored as 0..1: 255 gives 1.0, and 128 gives about
            // 0.502.
            square.setOpacity((float) toolProperty.getOpacity() / 255.0f);

            // A width of 0 leaves the border info untouched.
            if (toolProperty.getLineWidth() != 0) {
                BorderInfo borderInfo = new BorderInfo();
                borderInfo.setWidth(toolProperty.getLineWidth());
                square.setBorderInfo(borderInfo);
            }

            square.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            square.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The appearance is rebuilt after all properties are set and before DocumentManager is
            // told.
            square.resetAppearanceStream();

            DocumentManager.getInstance().addAnnot(page, annot);

            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                RectF viewRect = square.getRect();
                mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
                Rect rect = new Rect();
                viewRect.roundOut(rect);
                // The rounded-out rect is grown by 10 px on each side for the repaint.
                rect.inset(-10, -10);
                mOfdViewCtrl.refresh(pageIndex, rect); // need redraw
            }

            // Unlike updateAnnot and deleteAnnot, the listener here receives an event carrying the
            // annotation itself.
            if (annotEventListener != null) {
                AnnotEvent event = new AnnotEvent();
                event.annot = annot;
                annotEventListener.onAnnotEvent(event, true);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies toolProperty to an existing annotation. Each field starts from the annotation's
     * current value and is replaced only by a non-null rect or contents, or by a non-zero color,
     * width or opacity, so none of those three can be set to zero here. The restore values are
     * refreshed first, because updateAnnot, called with reRenderPage true, repaints the union of
     * originalRect and the current rect.
     */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost toolProperty, AnnotEvent.AnnotEventListener annotEventListener) {
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF rectF = annot.getRect();
            int color = (int) annot.getBorderColor();
            float borderwidth = annot.getBorderInfo().getWidth();
            // Truncated to 0..255, as updateAnnot's other callers do, while originalOpacity below
            // is rounded.
            int opacity = (int) (((Square) annot).getOpacity() * 255.0f);
            String contents = annot.getContent();

            originalColor = (int) annot.getBorderColor();
            originalOpacity = (int) (((Square) annot).getOpacity() * 255.0f + 0.5f);
            originalBorderWidth = annot.getBorderInfo().getWidth();
            originalRect = annot.getRect();

            //set Rect, color, contents
            if (toolProperty.getRect() != null)
                rectF = toolProperty.getRect();
            if (toolProperty.getColor() != 0)
                color = toolProperty.getColor();
            if (toolProperty.getLineWidth() != 0)
                borderwidth = toolProperty.getLineWidth();
            if (toolProperty.getOpacity() != 0)
                opacity = toolProperty.getOpacity();
            if (toolProperty.getContents() != null)
                contents = toolProperty.getContents();

            updateAnnot(pageIndex, annot, rectF, color, opacity, borderwidth, contents, true, annotEventListener);

        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener annotEventListener) {
        deleteAnnot(annot, annotEventListener);
    }

    /**
     * Handles a tap by choosing the annotation the same way onTouchEvent does. It clears the
     * current selection when the tap is on another page or outside it, keeps the selection when
     * the tap is inside, and otherwise selects the annotation found. Returns false only when no
     * annotation applies or an OFDException occurs.
     */
    private boolean selectOnTap(int pageIndex, MotionEvent motionEvent) {
        try {
            final PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            final Annot annot = DocumentManager.getInstance().getCurrentAnnot();
            downPoint.set(motionEvent.getX(), motionEvent.getY());
            // dibPoint stays in page-view coordinates for isHitAnnot, while pdfTouchPoint is
            // carried on to PDF coordinates for the position lookup.
            PointF dibPoint = new PointF(motionEvent.getX(), motionEvent.getY());
            mOfdViewCtrl.convertDisplayViewPtToPageViewPt(dibPoint, dibPoint, pageIndex);
            pdfTouchPoint.set(dibPoint.x, dibPoint.y);
            // mPdfPt is the pdfTouchPoint field itself, converted in place, so the field ends up
            // in PDF coordinates.
            final PointF mPdfPt = pdfTouchPoint;
            mOfdViewCtrl.convertPageViewPtToPdfPt(mPdfPt, mPdfPt, pageIndex);

            Annot curSelectAnnot = annot;
            if (curSelectAnnot == null || !(curSelectAnnot instanceof Square)) {
                curSelectAnnot = page.getAnnotAtPos(mPdfPt, DocumentManager.getInstance().getAnnotSelectTolerance());
            }
            if (curSelectAnnot == null) {
                return false;
            }

            // Refreshes mThickness and annotViewRect the same way a down does.
            mThickness = convertBorderWidth(pageIndex, curSelectAnnot.getBorderInfo().getWidth());
            RectF fixSelectRect = curSelectAnnot.getRect();
            annotViewRect.set(fixSelectRect.left, fixSelectRect.top, fixSelectRect.right, fixSelectRect.bottom);
            mOfdViewCtrl.convertPdfRectToPageViewRect(annotViewRect, annotViewRect, pageIndex);
            annotViewRect.inset(mThickness / 2, mThickness / 2);

            // A tap inside the selected annotation keeps it selected; a tap elsewhere or on
            // another page clears the selection. Either way the tap is consumed.
            if (curSelectAnnot == DocumentManager.getInstance().getCurrentAnnot()) {
                if (pageIndex != curSelectAnnot.getPage().getIndex()) {
                    DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
                    return true;
                }
                if (isHitAnnot(curSelectAnnot, dibPoint)) {
                    return true;
                }
                DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
                return true;
            }
            // An annotation found at the tap becomes the current one.
            DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, curSelectAnnot);
            return true;

        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the selection if this annotation is current, tells DocumentManager, and removes the
     * replies and then the annotation from the page. It then repaints the annotation's former area
     * and calls the listener with a null event.
     */
    public final void deleteAnnot(Annot annot, AnnotEvent.AnnotEventListener annotEventListener) {
        if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
            DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        }
        try {
            PDFPage page = annot.getPage();
            // DocumentManager learns of the deletion before the page removes the annotation.
            DocumentManager.getInstance().onAnnotDeleted(page, annot);
            // The rect is read before removal, because the repaint needs the area the annotation
            // covered.
            RectF bbox = annot.getRect();
            ((Markup) annot).removeAllReplies();
            page.removeAnnot(annot);
            int pageIndex = page.getIndex();
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                mOfdViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, pageIndex);
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(bbox));
            }
            if (annotEventListener != null) {
                annotEventListener.onAnnotEvent(null, true);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes color, opacity (0..255, stored as 0..1), border width, optional contents and rect to
     * the annotation. It then stamps the modified time, rebuilds the appearance, informs
     * DocumentManager and sets modified. With reRenderPage, the area of originalRect and the
     * pre-change rect is refreshed and the listener told before the write; without it, only the
     * display area around the new rect is invalidated afterwards. An out-of-memory OFDException
     * triggers recoverForOOM, and other write errors are dropped.
     */
    public final void updateAnnot(final int pageIndex, Annot annot, RectF rectF, int color, int opacity, float borderWidth, String contents, final boolean reRenderPage, AnnotEvent.AnnotEventListener annotEventListener) {
        if (reRenderPage) {
            // originalRect must hold the rect from before the edit, which is why selection and
            // modifyAnnot capture it before calling here.
            RectF viewRect = new RectF(this.originalRect);
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                RectF bbox = null;
                try {
                    bbox = annot.getRect();
                } catch (OFDException e) {
                    e.printStackTrace();
                }
                mOfdViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, pageIndex);
                mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
                // Union of the current and the original areas, so both are repainted.
                bbox.union(viewRect);
                final int inset = AppAnnotUtil.i1illllll1Jlllllllll1lllllll();
                // Grown by the inset from AppAnnotUtil plus 10 px.
                bbox.inset(-inset - 10, -inset - 10);
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(bbox));
            }
            if (annotEventListener != null) {
                annotEventListener.onAnnotEvent(null, false);
            }
        }

        try {
            annot.setBorderColor(color);
            ((Square) annot).setOpacity((float) opacity / 255.0f);
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(borderWidth);
            // A fresh BorderInfo that carries only the width.
            annot.setBorderInfo(borderInfo);
            if (contents != null) {
                annot.setContent(contents);
            }
            annot.setFlags(annot.getFlags());
            // The rect is applied after the style values, then the appearance is rebuilt from all
            // of them.
            annot.move(rectF);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();

            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            // onAnnotDeselected reads this to choose between committing and restoring.
            modified = true;

            if (!reRenderPage) {
                final RectF bbox = annot.getRect();
                if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                    float thickness = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
                    mOfdViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, pageIndex);
                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(bbox, bbox, pageIndex);
                    // Grown by the border, the handle radius and extraInset, so the handles drawn
                    // outside the rect are cleared too.
                    bbox.inset(-thickness - mCtlPtRadius - extraInset, -thickness - mCtlPtRadius - extraInset);
                    mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(bbox));
                }
            }
        } catch (OFDException e) {
            // 10: out of memory
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }
    }

    /**
     * Rebuilds the menu item ids: 6 and 2 when DocumentManager allows adding annotations,
     * otherwise only 3. The annotation argument does not affect the result.
     */
    public final void updateMenuItems(Annot annot) {
        menuItems.clear();
        if (DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
            menuItems.add(6);
            menuItems.add(2);
        } else {
            menuItems.add(3);
        }
    }

    /**
     * Loads the current annotation's color (property 1), opacity on a 0..100 scale (property 2)
     * and width (property 4) into the property bar. It then resets the bar to the supported set
     * and registers this handler for changes. Needs a current annotation that is a Square.
     */
    public final void initPropertyBar() {
        int[] colors1 = PropertyBar.PB_COLORS_SQUARE;
        // Copied so the bar receives its own array rather than the shared constant.
        int[] colors = new int[colors1.length];
        System.arraycopy(colors1, 0, colors, 0, colors.length);
        colors[0] = PropertyBar.PB_COLORS_SQUARE[0];

        propertyBar.setColors(colors);
        try {
            propertyBar.setProperty(1L,
                    (int) (DocumentManager.getInstance().getCurrentAnnot().getBorderColor()));
            // Rounded to 0..255, then scaled to 0..100.
            int alpha = (int) (((Square) DocumentManager.getInstance().getCurrentAnnot()).getOpacity() * 255.0f + 0.5f);
            propertyBar.setProperty(2L, AppDmUtil.opacity255To100(alpha));
            propertyBar.setProperty(4L,
                    DocumentManager.getInstance().getCurrentAnnot().getBorderInfo().getWidth());
        } catch (OFDException e) {
            e.printStackTrace();
        }
        propertyBar.setArrowVisible(false);
        propertyBar.reset(getSupportedProperties());
        propertyBar.setPropertyChangeListener(this);
    }

    /**
     * Converts a width in PDF units to page-view pixels by mapping a width-by-width square and
     * taking its width. Math.abs keeps the result non-negative whatever edge order the conversion
     * returns.
     */
    public final float convertBorderWidth(int pageIndex, float width) {
        borderRect.set(0, 0, width, width);
        mOfdViewCtrl.convertPdfRectToPageViewRect(borderRect, borderRect, pageIndex);
        return Math.abs(borderRect.width());
    }

    /**
     * Rebuilds the items and gives the menu a new listener bound to this handler and annotation;
     * called on every selection.
     */
    public final void showAnnotMenu(Annot annot) {
        updateMenuItems(annot);
        annotMenu.setMenuItems(menuItems);
        annotMenu.setListener(new app.annot.square.AnnotActionListener(this, annot));
    }

    /**
     * 7 is the bit set 1|2|4, the color, opacity and width properties that initPropertyBar loads.
     */
    @Override
    public long getSupportedProperties() {
        return 7L;
    }

    /**
     * Integer property changes: 1 and 128 are color, and 2 is opacity on the 0..100 scale. The
     * change is applied to the selected annotation first. Listeners are told afterwards, even when
     * the annotation was left unchanged.
     */
    @Override
    public void onValueChanged(long property, int value) {
        if (property == 1L || property == 128L) {
            LogUtil.d("TAG","color====="+value);
            onColorValueChanged(value);
            for (AbstractToolHandler.ColorChangeListener l : mColorChangeListeners) {
                l.onColorChange(value);
            }
        } else if (property == 2L) {
            LogUtil.d("TAG","opacity====="+value);
            onOpacityValueChanged(value);
            for (AbstractToolHandler.OpacityChangeListener l : mOpacityChangeListeners) {
                l.onOpacityChange(value);
            }

        }
    }

    /**
     * Float changes 4, 5 and 6 all set the border width; only 6 also notifies the thickness
     * listeners.
     */
    @Override
    public void onValueChanged(long property, float value) {
        if (property == 4L) {
            applyPropertyValue(property, value);
        } else if (property == 5L) {
            applyPropertyValue(property, value);
        } else if (property == 6L) {
            applyPropertyValue(property, value);
            for (AbstractToolHandler.ThicknessChangeListener l : mThicknessChangeListeners) {
                l.onThicknessChange(value);
            }
        }
    }

    /**
     * Sets the current annotation's border width to value without a page refresh, then moves the
     * menu to the adjusted rect. Acts only when this handler owns the current annotation, and only
     * property 5 records an undo step.
     */
    public void applyPropertyValue(long property, float value) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        if (annot != null) {
            try {
                if (ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) == this) {
                    if (property == 5L)
                        addUndo(annot, AnnotAction.ActionCallback.MODIFY);

                    RectF bbox = annot.getRect();
                    // Decrease in width, used to shift the menu rect. Example: going from 4 to 2
                    // gives 2, so the rect is inset by 1 on each side before conversion.
                    float moreWidth = annot.getBorderInfo().getWidth() - value;
                    updateAnnot(annot.getPage().getIndex(), annot, bbox, (int) annot.getBorderColor(), (int) (((Square) annot).getOpacity() * 255.0f), value, annot.getContent(), false, null);

                    if (annotMenu.isShowing()) {
                        RectF viewRect = annot.getRect();
                        viewRect.inset(0.5f * moreWidth, 0.5f * moreWidth);
                        mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, annot.getPage().getIndex());
                        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(viewRect, viewRect, annot.getPage().getIndex());
                        annotMenu.update(viewRect);
                    }
                }

            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a new border color to the current annotation, recording undo first. Acts only when
     * this handler owns the annotation and the color differs from the stored one.
     */
    public void onColorValueChanged(int color) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        if (annot != null) {
            try {
                if (ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) == this) {
                    if (color != annot.getBorderColor()) {
                        addUndo(annot, AnnotAction.ActionCallback.MODIFY);
                        updateAnnot(annot.getPage().getIndex(), annot, annot.getRect(), color, (int) (((Square) annot).getOpacity() * 255.0f), annot.getBorderInfo().getWidth(), annot.getContent(), false, null);
                    }
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies an opacity given on the 0..100 scale. For the comparison, the stored opacity is
     * rounded to 0..255 and scaled to 0..100, so a value that maps to the same step adds no undo.
     * The new value is scaled back with opacity100To255.
     */
    public void onOpacityValueChanged(int opacity) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        if (annot != null) {
            try {
                if (ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) == this) {
                    if (opacity != AppDmUtil.opacity255To100((int) (((Square) annot).getOpacity() * 255.0f + 0.5f))) {
                        addUndo(annot, AnnotAction.ActionCallback.MODIFY);
                        updateAnnot(annot.getPage().getIndex(), annot, annot.getRect(), (int) annot.getBorderColor(), AppDmUtil.opacity100To255(opacity), annot.getBorderInfo().getWidth(), annot.getContent(), false, null);
                    }
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    // Keeps the rect inside the page view with the given margin and returns the applied shift
    public final PointF clampToPage(int pageIndex, RectF rectF, float offset) {
        // Shift that would bring the rect back inside. rectF itself is also clamped in place by
        // setting the offending edge, so during an edge drag the rect shrinks rather than moves.
        float dx = 0.0f;
        float dy = 0.0f;
        // Edge drags grow the rect by half the border first, so the limit applies to the outer
        // edge. Body moves already use the outer rect.
        if (activeHandle != 9) {
            rectF.inset(-mThickness / 2, -mThickness / 2);
        }
        // Edges are truncated to int before the comparison. Example with offset 14: a left edge of
        // 8.7 truncates to 8, so dx = 14 - 8.7 = 5.3 and left becomes 14.
        if ((int) rectF.left < offset) {
            dx = -rectF.left + offset;
            rectF.left = offset;
        }
        if ((int) rectF.top < offset) {
            dy = -rectF.top + offset;
            rectF.top = offset;
        }
        // A right or bottom overflow overrides a left or top shift, so a rect wider than the page
        // keeps the right-hand shift. Example: page width 600, offset 14, right edge 590 gives dx
        // = 600 - 590 - 14 = -4, and right becomes 586.
        if ((int) rectF.right > mOfdViewCtrl.getPageViewWidth(pageIndex) - offset) {
            dx = ((mOfdViewCtrl.getPageViewWidth(pageIndex) - rectF.right) - offset);
            rectF.right = mOfdViewCtrl.getPageViewWidth(pageIndex) - offset;
        }
        if ((int) rectF.bottom > mOfdViewCtrl.getPageViewHeight(pageIndex) - offset) {
            dy = ((mOfdViewCtrl.getPageViewHeight(pageIndex) - rectF.bottom) - offset);
            rectF.bottom = mOfdViewCtrl.getPageViewHeight(pageIndex) - offset;
        }
        adjustOffset.set(dx, dy);
        return adjustOffset;
    }

    /**
     * Returns the 1-based handle whose touch square contains (x, y), or -1. The touch square is
     * the control point grown by mCtlPtTouchExt on every side. The rect must be in the same
     * page-view coordinates as the point, and calculateControlPoints sorts it in place.
     */
    public final int getHitHandle(RectF rectF, float x, float y) {
        PointF[] pdfControlPoints = calculateControlPoints(rectF);
        int hitHandle = -1;
        RectF tempRect = new RectF();
        // There is no early exit, so if touch squares overlap on a small rect, the
        // highest-numbered handle wins.
        for (int i = 0; i < pdfControlPoints.length; ++i) {
            tempRect.set(pdfControlPoints[i].x, pdfControlPoints[i].y, pdfControlPoints[i].x, pdfControlPoints[i].y);
            tempRect.inset(-mCtlPtTouchExt, -mCtlPtTouchExt);
            if (tempRect.contains(x, y)) {
                hitHandle = i + 1;
            }
        }
        return hitHandle;
    }
}
