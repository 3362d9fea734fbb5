package app.ink.annot.handler;

import android.graphics.PointF;

import com.mivabex.sdk.common.DateTime;

import app.core.ui.annot.AnnotListener;

import java.util.ArrayList;

/**
 * Supplies the ink strokes as one list of points per stroke, with the pen's line width.
 */
public interface InkPointsProvider extends AnnotListener {
    ArrayList<ArrayList<PointF>> getInkPointLists();

    default float getThickness() {
        return getLineWidth();
    }

    default String getId() {
        return getUniqueId();
    }

    default DateTime getDateTime() {
        return getModifiedDate();
    }

    default String getAuthor() {
        return null;
    }
}
