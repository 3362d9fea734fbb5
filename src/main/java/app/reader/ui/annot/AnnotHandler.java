package app.reader.ui.annot;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mivabex.sdk.pdf.annots.Annot;

/**
 * Edits the annotations of one type: it is asked whether it answers an annotation, is told when one
 * of its annotations is selected or let go, gets the page touches while it has the selection, and
 * draws the selection over the page.
 */
public interface AnnotHandler {
    int getType();

    boolean annotCanAnswer(Annot annot);

    RectF getAnnotBBox(Annot annot);

    void onAnnotSelected(Annot annot, boolean reRender);

    void onAnnotDeselected(Annot annot, boolean reRender);

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    void onDraw(int pageIndex, Canvas canvas);
}
