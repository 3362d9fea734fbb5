package app.stamp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;

import java.util.ArrayList;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.ui.annots.PrintDialogHost;
import app.plugin.shapes.annot.circle.CircleAnnotHandler;
import app.propertybar.AnnotMenu;

/**
 * Edits stamps (and placed sign pictures) as the circle handler edits circles (a tap selects, a drag
 * inside the frame moves, undo and redo go through it), with round control points on the frame's
 * corners and a menu that only deletes. A stamp put back by undo gets its picture from the stamp
 * tool.
 */
public class StampAnnotHandler extends CircleAnnotHandler {
    public StampToolHandler toolHandler;
    /** Radius (dp) of the control points drawn at the frame's corners. */
    public float ctlPtRadius = 5f;

    public StampAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parentView) {
        super(context, viewCtrl, parentView);
    }

    public void setToolHandler(StampToolHandler toolHandler) {
        this.toolHandler = toolHandler;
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
    public void onAnnotSelected(Annot annot, boolean reRender) {
        super.onAnnotSelected(annot, reRender);
        if (annotMenu != null) {
            ArrayList<Integer> items = new ArrayList<>();
            items.add(MENU_DELETE);
            annotMenu.setItems(items);
        }
    }

    /** Draws the frame and the corner control points of the selected stamp. */
    @Override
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
            framePaint.setStyle(Paint.Style.STROKE);
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
    }

    /** Puts a stamp with the stored content back on its page (undo of a delete, redo of an add). */
    @Override
    public void addAnnot(int page, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        if (content instanceof StampGroup && toolHandler != null) {
            toolHandler.addAnnot(module instanceof annot.info.AbstractAnnotModule ? (annot.info.AbstractAnnotModule) module : null,
                    page, (StampGroup) content, result);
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
            stamp.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(pdfPage, stamp);
            notifyDone(result, stamp, true, page);
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
            notifyDone(result, null, false, page);
        }
    }

    /** Undo and redo move a stamp back; its picture stays as it is. */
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

    /** The selected stamp changed: its menu follows it. */
    public static void refreshAnnot(StampAnnotHandler handler, Annot annot) {
        AnnotMenu menu = handler.annotMenu;
        if (menu == null || annot != handler.selectedAnnot) {
            return;
        }
        try {
            menu.update(handler.displayRect(annot, handler.pageIndex));
        } catch (OFDException e) {
            LogUtil.exception("STAMP", e);
        }
    }
}
