package app.ink.annot.handler;

import android.graphics.PointF;

import app.reader.ui.annots.AnnotListener;

import java.util.ArrayList;

/**
 * Supplies the ink strokes as one list of points per stroke.
 */
public interface InkPointsProvider extends AnnotListener {
    ArrayList<ArrayList<PointF>> getInkPaths();
}
