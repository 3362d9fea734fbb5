/*
 * Edits and deletes ink annotations. commitInkList rebuilds an Ink annotation's stroke path from
 * the points held by an InkEditData provider, regenerates its appearance and schedules a
 * background refresh whose callback repaints the page area. getInkPointLists and computeBounds
 * feed that commit. deleteAnnot removes an annotation from its page and repaints where it was. SDK
 * exceptions are caught and printed, not rethrown.
 */
package app.ink.annot.handler;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.reader.ui.annots.task.InkRefreshTask;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ExecutorUtil;

import java.util.ArrayList;

public class InkEditHandler extends InkAnnotHandler {

    /**
     * Padding added on every side by computeBounds on top of half the border width; with width 2
     * the bounds grow by 6 on each side.
     */
    public int mCtlPtRadius = 5;


    public InkEditHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, InkToolHandler toolHandler, AddLineCallback pathConverter) {
        super(context, parent, ofdViewCtrl, toolHandler, pathConverter);
    }

    // Accessors for the view control, used by the callbacks of this package.
    public static OFDViewCtrl getViewCtrl(InkEditHandler handler) {
        return handler.mOfdViewCtrl;
    }
    
    public static OFDViewCtrl getOfdViewCtrl(InkEditHandler handler) {
        return handler.mOfdViewCtrl;
    }
    
    public static OFDViewCtrl getOfdCtrl(InkEditHandler handler) {
        return handler.mOfdViewCtrl;
    }

    /**
     * Copies each stroke into a new list so the result can change without touching the provider's
     * lists; the PointF objects inside are the same instances, not copies.
     */
    public final ArrayList<ArrayList<PointF>> getInkPointLists(InkEditData.AnnotationModuleProvider provider) {
        ArrayList<ArrayList<PointF>> pointsList = new ArrayList<>();
        
        for (int i = 0; i < provider.inkLists.size(); i++) {
            ArrayList inkPoints = provider.inkLists.get(i).points;
            ArrayList pointFs = new ArrayList<>();
            for (int j = 0; j < inkPoints.size(); j++) {
                pointFs.add(inkPoints.get(j));
            }

            pointsList.add(pointFs);
        }

        return pointsList;
    }

    public void commitInkList(int pageIndex, InkEditData.AnnotationModuleProvider ink, boolean isRedoOrUndo) {
        try {
            Ink inkAnnot = ink.ink;
            RectF rectF = computeBounds(ink);

            RectF viewRect = new RectF(rectF);
            mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);

            ArrayList<ArrayList<PointF>> pointsList = getInkPointLists(ink);

            if (pointsList != null) {
                PDFPath inkList = PDFPath.create();
                // Each stroke becomes its own subpath: its first point starts it with moveTo and
                // every later point extends it with lineTo.
                for (int i = 0; i < pointsList.size(); i++) {
                    ArrayList<PointF> points = pointsList.get(i);
                    for (int j = 0; j < points.size(); j++) {
                        if (j == 0) {
                            inkList.moveTo(points.get(j));
                            // A single point gets a short segment so that it is drawn.
                            if (points.size() == 1) {
                                PointF point= new PointF(points.get(j).x, points.get(j).y);
                                // This moves a copy, so the provider's own point keeps its
                                // value; e.g. (10, 20) gives a segment end at (11, 21).
                                point.x += 1.0f;
                                point.y += 1.0f;
                                inkList.lineTo(point);
                            }
                        } else {
                            inkList.lineTo(points.get(j));
                        }
                    }
                }
                inkAnnot.setInkList(inkList);
            }
            // Regenerated after the ink list is replaced, so that drawing follows the new path.
            inkAnnot.resetAppearanceStream();

            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(inkAnnot.getPage(), inkAnnot);

            // The repaint is not done here: the task runs on the shared executor and is given a
            // PageRefreshCallback, which repaints the annotation's current rectangle if the page
            // is visible.
            InkRefreshTask inkRefreshTask = new InkRefreshTask(new PageRefreshCallback(this, pageIndex, inkAnnot));
            ExecutorUtil.getExecutor().execute(inkRefreshTask);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }



    public void deleteAnnot(Annot annot, AnnotEvent.AnnotEventListener callback, boolean addUndo) {
        LogUtil.d("jucf", "deleteAnnot is called!");
        // The selection is cleared first so the document manager no longer holds the annotation
        // being removed.
        if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
            DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
        }

        try {
            RectF rectF = annot.getRect();
            PDFPage pdfPage = annot.getPage();
            int pageIndex = pdfPage.getIndex();

            DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll(pdfPage, annot);

            ((Ink) annot).removeAllReplies();
            pdfPage.removeAnnot(annot);

            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                mOfdViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
                mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(rectF));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is told success with a null event even when removal threw.
        if ( callback!= null) {
            callback.onAnnotEvent(null,true);
        }
        LogUtil.d("jucf", "deleteAnnot is ended!");
    }
    public final RectF computeBounds(InkEditData.AnnotationModuleProvider provider) {
        Ink ink = provider.ink;

        RectF bounds = null;
        ArrayList<ArrayList<PointF>> pointsList = getInkPointLists(provider);

        // Tracks min and max over all points with top as the largest y, so the bounds follow PDF
        // coordinates where y grows upward.
        for (int i = 0; i < pointsList.size(); i++) {
            for (int j = 0; j < pointsList.get(i).size(); j++) {
                PointF pt = pointsList.get(i).get(j);
                // At least one point is required: with none, bounds is still null when inset is
                // called.
                if (bounds == null)
                    bounds = new RectF(pt.x, pt.y, pt.x, pt.y);
                else {
                    bounds.left = Math.min(bounds.left, pt.x);
                    bounds.bottom = Math.min(bounds.bottom, pt.y);
                    bounds.right = Math.max(bounds.right, pt.x);
                    bounds.top = Math.max(bounds.top, pt.y);
                }
            }
        }
        try {
            // A negative dx widens the box and, with top at least bottom, a positive dy heightens
            // it; e.g. points (10, 20) and (30, 5) with border width 2 give left 4, right 36, top
            // 26, bottom -1.
            bounds.inset(-(0.5f * ink.getBorderInfo().getWidth()) - mCtlPtRadius, (0.5f * ink.getBorderInfo().getWidth()) + mCtlPtRadius);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return bounds;
    }


}
