/*
 * Gives annotation handlers a base that matches annotations by type and hit-tests taps against
 * their rectangles. Every other event is declined. Gestures return false, drawing and property
 * changes do nothing, and add, modify and remove answer the listener with failure. Subclasses
 * override only the callbacks they need, while the menu and property bar are just stored for
 * callers.
 */
package app.ui.fragment.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.ofd.ui.annots.ToolAnnotHandler;
import app.propertybar.AnnotMenu;

/**
 * Base of the annotation handlers that answer only some events of their annotations (a tap ...):
 * every other event is left to the view, and the annotations are neither added, changed nor drawn
 * by the handler.
 */
public abstract class BaseAnnotToolHandler extends ToolAnnotHandler {
    protected AnnotMenu annotMenu;
    protected PropertyBar propertyBar;

    public BaseAnnotToolHandler(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, int type) {
        super(context, parent, viewCtrl, type);
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        try {
            // Matching uses only the type code given to the constructor; a failure to read the
            // type counts as not handled.
            return annot != null && annot.getType() == getType();
        } catch (OFDException e) {
            return false;
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            // A failed rectangle read yields null, which isHitAnnot treats as a miss.
            return annot.getRect();
        } catch (OFDException e) {
            return null;
        }
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        RectF rect = getAnnotBBox(annot);
        if (rect == null) {
            return false;
        }
        try {
            // The rectangle is converted in place into page-view coordinates of the annotation's
            // own page before the point test; a conversion error counts as a miss.
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, annot.getPage().getIndex());
        } catch (OFDException e) {
            return false;
        }
        // After conversion, top may lie below bottom. RectF.contains returns false for inverted
        // rectangles, so sort() orders the edges first.
        rect.sort();
        return rect.contains(point.x, point.y);
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
    }

    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        if (result != null) {
            // The listener, when given, always hears a null event with false: this base never
            // adds, changes or removes annotations.
            result.onAnnotEvent(null, false);
        }
    }

    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        if (result != null) {
            result.onAnnotEvent(null, false);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        if (result != null) {
            result.onAnnotEvent(null, false);
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Returning false leaves every touch, long press and tap unhandled by this base.
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public void onDrawForControls(Canvas canvas) {
    }

    @Override
    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    @Override
    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    @Override
    public void onValueChanged(long property, int value) {
    }

    @Override
    public void onValueChanged(long property, float value) {
    }
}
