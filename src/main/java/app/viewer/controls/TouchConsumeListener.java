/*
 * Swallows every touch on the view it is attached to: returning true marks the event handled, so
 * Android does not pass it on.
 */
package app.viewer.controls;

import android.view.MotionEvent;
import android.view.View;

public class TouchConsumeListener implements View.OnTouchListener {
    public final GotoPageModule panel;

    public TouchConsumeListener(
            GotoPageModule panel
    ) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
