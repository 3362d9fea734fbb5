/*
 * Sends every handler call for line annotations to one of two handlers, chosen by the intent
 * string: a LineDimensionAnnotHandler for "LineDimension" and a LineDefaultAnnotHandler for any
 * other intent. Calls that get an annotation cast it to Line and read its intent. Touch calls with
 * no selected line first hit-test the page under the finger. An OFDException from reading the
 * intent or from the chosen handler is printed, and the call then returns false, null or nothing.
 */
package app.ofd.ui.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.ofd.freetext.annots.line.LineDimensionAnnotHandler;
import app.ofd.freetext.annots.line.InkModulePageListener;
import app.reader.ui.annot.AnnotHandler;
import app.ofd.ui.annots.PrintDialogHost;
import app.ofd.ui.annots.ToolAnnotHandler;
import app.propertybar.AnnotMenu;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ViewToolUtil;

public class LineAnnotHandler implements AnnotHandler {
    public OFDViewCtrl ofdViewCtrl;
    public Context context;
    public ViewGroup viewGroup;
    public LineDefaultAnnotHandler viewCtrl;
    public LineDimensionAnnotHandler lineDimensionHandler;

    /**
     * Both handlers get the same context, container, view control and LineModule; only the default
     * handler also gets the ink page listener.
     */
    public LineAnnotHandler(Context context, ViewGroup viewGroup, OFDViewCtrl ofdViewCtrl, LineModule lineModule, InkModulePageListener inkModulePageListener) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.ofdViewCtrl = ofdViewCtrl;
        viewCtrl = new LineDefaultAnnotHandler(this.context, viewGroup, ofdViewCtrl, inkModulePageListener);
        viewCtrl.setBaseModule(lineModule);
        lineDimensionHandler = new LineDimensionAnnotHandler(this.context, this.viewGroup, ofdViewCtrl);
        lineDimensionHandler.setBaseModule(lineModule);
    }


    @Override
    public void addAnnot(int i, PrintDialogHost data, AnnotEvent.AnnotEventListener annotEventListener) {
        // Here the intent comes from the data rather than from an annotation, so the choice of
        // handler can be made before the new line exists.
        getHandler(data.getIntent()).addAnnot(i, data, annotEventListener);
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        // If the intent cannot be read, the annotation counts as not answerable.
        try {
            return getHandler(((Line)annot).getIntent()).annotCanAnswer(annot);
        } catch (OFDException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return getHandler(((Line)annot).getIntent()).getAnnotBBox(annot);
        } catch (OFDException e) {
            e.printStackTrace();
            // A null box comes back when the intent cannot be read.
            return null;
        }
    }

    @Override
    public int getType() {
        // Only the default handler is asked for the type; the dimension handler's type is never
        // read.
        return viewCtrl.getType();
    }

    // LineDimension annotations have their own handler; all other intents use the line handler.
    public AnnotHandler getHandler(String intent) {
        // The match is exact and case-sensitive: "LineDimension" picks the dimension handler,
        // while "linedimension", any other string or a null intent goes to the default one.
        if (intent != null && intent.equals("LineDimension")) {
            return lineDimensionHandler;
        }
        return viewCtrl;
    }

    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost data, AnnotEvent.AnnotEventListener annotEventListener) {
        try {
            // Modifying, and selecting and deselecting below, go to the handler chosen by the
            // annotation's current intent.
            getHandler(((Line) annot).getIntent()).modifyAnnot(annot, data, annotEventListener);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean b) {
        try {
            getHandler(((Line) annot).getIntent()).onAnnotDeselected(annot, b);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean b) {
        try {
            getHandler(((Line) annot).getIntent()).onAnnotSelected(annot, b);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        // What is drawn follows the selected annotation, not the page, so the page index i is only
        // passed on.
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        if (annot != null) {
            try {
                // The type is checked before the cast, so a selected annotation that is not a line
                // draws nothing here.
                if (annot.getType() == Annot.e_annotLine) {
                    getHandler(((Line) annot).getIntent()).onDraw(i, canvas);
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        // A selected Line is used as it is, wherever the press lands, so it keeps getting gestures
        // while it stays selected.
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        try {
            // No line selected: look up the annotation under the touch point
            if (annot == null || !(annot instanceof Line)) {
                PDFPage page = ofdViewCtrl.getDoc().getPage(i);
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                // The point is converted in place, first from display-view to page-view and then
                // to PDF coordinates, because getAnnotAtPos looks up annotations by a point in PDF
                // space.
                ofdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, i);
                ofdViewCtrl.convertPageViewPtToPdfPt(point, point, i);
                annot = page.getAnnotAtPos(point, DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll());
            }
            // The chosen handler gets the original motion event; the converted point only served
            // to find the annotation.
            return getHandler(((Line) annot).getIntent()).onLongPress(i, motionEvent);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // False is reached only after an OFDException.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        try {
            // The same lookup as in onLongPress, so a tap can reach the dimension handler even
            // when nothing is selected.
            if (annot == null || !(annot instanceof Line)) {
                PDFPage page = ofdViewCtrl.getDoc().getPage(i);
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                ofdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, i);
                ofdViewCtrl.convertPageViewPtToPdfPt(point, point, i);
                annot = page.getAnnotAtPos(point, DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll());
            }
            // The tap goes to the handler of the selected or found line.
            return getHandler(((Line) annot).getIntent()).onSingleTapConfirmed(i, motionEvent);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(int i, MotionEvent motionEvent) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        try {
            // Every touch event, moves included, repeats this hit test while no line is selected.
            if (annot == null || !(annot instanceof Line)) {
                PDFPage page = ofdViewCtrl.getDoc().getPage(i);
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                ofdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, i);
                ofdViewCtrl.convertPageViewPtToPdfPt(point, point, i);
                annot = page.getAnnotAtPos(point, DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll());
            }
            // The handler of the selected or found line decides whether the touch is consumed.
            return getHandler(((Line) annot).getIntent()).onTouchEvent(i, motionEvent);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener annotEventListener) {
        try {
            // The intent decides which handler removes the annotation and calls the listener.
            getHandler(((Line) annot).getIntent()).removeAnnot(annot, annotEventListener);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public void setAnnotMenu(String intent, AnnotMenu annotMenu) {
        // The menu reaches only the handler for this intent, so each intent needs its own call:
        // setAnnotMenu("LineDimension", menu) leaves the default handler's menu as it was.
        ToolAnnotHandler lineHandler = (ToolAnnotHandler) getHandler(intent);
        lineHandler.setAnnotMenu(annotMenu);
    }

    public void setPropertyBar(String intent, PropertyBar propertyBar) {
        // Like setAnnotMenu, setPropertyBar sets the bar on one handler only, the one chosen by
        // the intent.
        ToolAnnotHandler lineHandler = (ToolAnnotHandler) getHandler(intent);
        lineHandler.setPropertyBar(propertyBar);
    }

    public void drawForControls(Canvas canvas) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        // Handles are drawn only while this object is the handler found for the current
        // annotation, so nothing is drawn here while an annotation of another kind is selected.
        if (annot != null && ViewToolUtil.findCurrentAnnotHandler((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()) == this) {
            try {
                ((ToolAnnotHandler)getHandler(((Line)annot).getIntent())).onDrawForControls(canvas);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }

    }
}
