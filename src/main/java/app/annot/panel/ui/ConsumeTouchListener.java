/*
 * A touch listener that returns true for every event, so each touch on the view it is attached to
 * is marked as consumed.
 */
package app.annot.panel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mivabex.uiextensions.modules.panel.AnnotPanel;

public class ConsumeTouchListener implements View.OnTouchListener {
    public final AnnotPanel panel;

    public ConsumeTouchListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consume every touch event.
        return true;
    }
}
