package app.reader.ui.annot;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;

/**
 * Edits the annotations of one type: it is asked whether it answers an annotation, is told when one
 * of its annotations is selected or let go, gets the page touches while it has the selection, and
 * draws the selection over the page. Undo and redo add, modify and remove its annotations through
 * it from their stored content.
 */
public interface AnnotHandler {
    int getType();

    boolean annotCanAnswer(Annot annot);

    RectF getAnnotBBox(Annot annot);

    void onAnnotSelected(Annot annot, boolean reRender);

    void onAnnotDeselected(Annot annot, boolean reRender);

    void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result);

    void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result);

    void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result);

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    void onDraw(int pageIndex, Canvas canvas);
}
