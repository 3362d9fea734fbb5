package app.stamp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.stamp.StampModule;

import java.util.ArrayList;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.ui.annots.PrintDialogHost;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;

/**
 * Edits stamps (and placed sign pictures): a tap selects one (its frame with round control points
 * and the annotation menu are shown), a drag inside the frame moves it, the menu deletes it. Undo
 * and redo add, modify and remove stamps through it.
 */
public class ClipConfirmDialog implements AnnotHandler {
    public static final int MENU_DELETE = 2;

    public Context context;
    public OFDViewCtrl viewCtrl;
    public ViewGroup parentView;
    public StampModule module;
    public StampToolHandler toolHandler;
    public AnnotMenu annotMenu;
    /** Radius (dp) of the control points drawn at the frame's corners. */
    public float ctlPtRadius = 5f;
    public Annot selectedAnnot;
    public int pageIndex = -1;
    public boolean touchCaptured;
    public final PointF downPoint = new PointF();
    public final PointF lastPoint = new PointF();
    public AnnotAction moveAction;
    public final Paint framePaint = new Paint();

    public ClipConfirmDialog(Context context, OFDViewCtrl viewCtrl, ViewGroup parentView) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.parentView = parentView;
        framePaint.setAntiAlias(true);
        framePaint.setColor(Color.argb(0xFF, 0x17, 0x9C, 0xD8));
        framePaint.setStrokeWidth(2f);
    }

    public void setBaseModule(StampModule module) {
        this.module = module;
    }

    public void setToolHandler(StampToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    public void setCtlPtRadius(float radius) {
        this.ctlPtRadius = radius;
    }

    @Override
    public int getType() {
        return Annot.e_annotStamp;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        return annot instanceof Stamp;
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return annot.getRect();
        } catch (OFDException e) {
            return null;
        }
    }

    public final RectF displayRect(Annot annot, int page) throws OFDException {
        RectF rect = new RectF(annot.getRect());
        viewCtrl.convertPdfRectToPageViewRect(rect, rect, page);
        viewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, page);
        rect.sort();
        return rect;
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        try {
            selectedAnnot = annot;
            pageIndex = annot.getPage().getIndex();
            if (annotMenu != null) {
                ArrayList<Integer> items = new ArrayList<>();
                items.add(MENU_DELETE);
                annotMenu.setItems(items);
                annotMenu.setListener(new AnnotMenu.MenuActionListener() {
                    @Override
                    public void onMenuItemClick(int itemId) {
                        if (itemId == MENU_DELETE && selectedAnnot != null) {
                            Annot target = selectedAnnot;
                            recordAction(target, AnnotAction.ActionCallback.DELETE);
                            removeAnnot(target, null);
                        }
                    }
                });
                annotMenu.show(displayRect(annot, pageIndex));
            }
            if (reRender) {
                viewCtrl.invalidate();
            }
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        if (annotMenu != null && annotMenu.isShowing()) {
            annotMenu.dismiss();
        }
        selectedAnnot = null;
        touchCaptured = false;
        if (reRender) {
            viewCtrl.invalidate();
        }
    }

    /** Puts the action on the module's undo stack and makes the module the last one that changed. */
    public final void recordAction(Annot annot, AnnotAction.ActionCallback flag) {
        AnnotAction action = new AnnotAction(context, viewCtrl, annot, flag);
        action.prepare();
        addUndo(action);
    }

    public final void addUndo(AnnotAction action) {
        if (module != null) {
            module.addUndoAnnotate(action);
            ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).addUndoModule(module, true);
        }
    }

    @Override
    public boolean onTouchEvent(int page, MotionEvent motionEvent) {
        Annot annot = selectedAnnot;
        if (annot == null || page != pageIndex) {
            return false;
        }
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(point, point, page);
        try {
            RectF pvRect = new RectF(annot.getRect());
            viewCtrl.convertPdfRectToPageViewRect(pvRect, pvRect, page);
            pvRect.sort();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!pvRect.contains(point.x, point.y)) {
                        return false;
                    }
                    touchCaptured = true;
                    downPoint.set(point);
                    lastPoint.set(point);
                    moveAction = new AnnotAction(context, viewCtrl, annot, AnnotAction.ActionCallback.MODIFY);
                    moveAction.prepare();
                    if (annotMenu != null && annotMenu.isShowing()) {
                        annotMenu.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchCaptured) {
                        return false;
                    }
                    pvRect.offset(point.x - lastPoint.x, point.y - lastPoint.y);
                    lastPoint.set(point);
                    viewCtrl.convertPageViewRectToPdfRect(pvRect, pvRect, page);
                    annot.move(pvRect);
                    viewCtrl.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!touchCaptured) {
                        return false;
                    }
                    touchCaptured = false;
                    if (!downPoint.equals(point.x, point.y)) {
                        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                        DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
                        addUndo(moveAction);
                    }
                    moveAction = null;
                    if (annotMenu != null) {
                        annotMenu.show(displayRect(annot, page));
                    }
                    return true;
                default:
                    return false;
            }
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
            return false;
        }
    }

    @Override
    public boolean onLongPress(int page, MotionEvent motionEvent) {
        return onSingleTapConfirmed(page, motionEvent);
    }

    /** A tap on a stamp selects it; a tap beside the selected one lets it go. */
    @Override
    public boolean onSingleTapConfirmed(int page, MotionEvent motionEvent) {
        try {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            viewCtrl.convertDisplayViewPtToPageViewPt(point, point, page);
            viewCtrl.convertPageViewPtToPdfPt(point, point, page);
            PDFPage pdfPage = viewCtrl.getDoc().getPage(page);
            Annot hit = pdfPage.getAnnotAtPos(point, DocumentManager.getInstance().getAnnotSelectTolerance());
            if (hit instanceof Stamp) {
                DocumentManager.getInstance().setCurrentAnnot(viewCtrl, hit);
                return true;
            }
            if (selectedAnnot != null) {
                DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
                return true;
            }
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
        return false;
    }

    @Override
    public void onDraw(int page, Canvas canvas) {
    }

    /** Draws the frame and the corner control points of the selected stamp. */
    public void onDrawForControls(Canvas canvas) {
        Annot annot = selectedAnnot;
        if (annot == null || annot != DocumentManager.getInstance().getCurrentAnnot() || !viewCtrl.isPageVisible(pageIndex)) {
            return;
        }
        try {
            RectF rect = displayRect(annot, pageIndex);
            framePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, framePaint);
            float radius = DisplayUtils.dpToPx(context, ctlPtRadius);
            framePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect.left, rect.top, radius, framePaint);
            canvas.drawCircle(rect.right, rect.top, radius, framePaint);
            canvas.drawCircle(rect.left, rect.bottom, radius, framePaint);
            canvas.drawCircle(rect.right, rect.bottom, radius, framePaint);
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
    }

    /** Puts a stamp with the stored content back on its page (undo of a delete, redo of an add). */
    @Override
    public void addAnnot(int page, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        if (content instanceof StampGroup && toolHandler != null) {
            toolHandler.addAnnot(module, page, (StampGroup) content, result);
            return;
        }
        try {
            PDFPage pdfPage = viewCtrl.getDoc().getPage(page);
            Stamp stamp = (Stamp) pdfPage.addAnnot(Annot.e_annotStamp, new RectF(content.getRect()));
            stamp.setUniqueID(content.getUniqueId() != null ? content.getUniqueId() : AppDmUtil.randomUUID(null));
            stamp.setTitle(viewCtrl.getAnnotAuthor());
            stamp.setSubject(content.getSubject());
            stamp.setIconName(content.getSubject());
            stamp.setFlags(4L);
            stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(pdfPage, stamp);
            notifyDone(result, stamp, true, page);
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
            notifyDone(result, null, false, page);
        }
    }

    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        try {
            annot.move(new RectF(content.getRect()));
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            notifyDone(result, annot, true, annot.getPage().getIndex());
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
            notifyDone(result, annot, false, pageIndex);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        int page = pageIndex;
        try {
            page = annot.getPage().getIndex();
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
        DocumentManager.getInstance().deleteAnnot(viewCtrl, annot, null);
        notifyDone(result, annot, true, page);
    }

    public final void notifyDone(AnnotEvent.AnnotEventListener result, Annot annot, boolean success, int page) {
        if (page >= 0 && viewCtrl.isPageVisible(page)) {
            viewCtrl.refresh(page, new Rect(0, 0, viewCtrl.getPageViewWidth(page), viewCtrl.getPageViewHeight(page)));
        }
        if (result != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            result.onAnnotEvent(event, success);
        }
    }

    /** The selected stamp changed: its menu follows it. */
    public static void refreshAnnot(ClipConfirmDialog handler, Annot annot) {
        if (handler.annotMenu == null || annot != handler.selectedAnnot) {
            return;
        }
        try {
            handler.annotMenu.update(handler.displayRect(annot, handler.pageIndex));
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
    }
}
