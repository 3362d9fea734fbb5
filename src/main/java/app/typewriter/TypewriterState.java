package app.typewriter;

import android.graphics.PointF;

import app.ofd.freetext.annot.AnnotListener;

/**
 * Read-only view of the typewriter editing state that also receives annotation events.
 */
public interface TypewriterState extends AnnotListener {

    float getLineHeight();

    PointF getOffset();

    PointF getPivot();

    String getInputText();

    String getComposedText();

    long getLastEditTime();

    PointF getCaretPosition();

}
