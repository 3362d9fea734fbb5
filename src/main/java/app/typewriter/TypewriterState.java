/*
 * Declares read access to a typewriter's input and composed text, caret, layout points, line
 * height and last edit time.
 */
package app.typewriter;

import android.graphics.PointF;

import app.core.ui.annot.AnnotListener;

public interface TypewriterState extends AnnotListener {

    float getLineHeight();

    PointF getOffset();

    PointF getPivot();

    String getInputText();

    String getComposedText();

    long getLastEditTime();

    PointF getCaretPosition();

}
