/*
 * Shows a pressed highlight during a touch: ACTION_DOWN marks the view pressed and consumes the
 * event, and ACTION_UP clears the highlight.
 */
package app.viewer.controls;

import android.view.MotionEvent;
import android.view.View;

public class PressedStateTouchListener implements View.OnTouchListener {
    public final BookmarkAdapter.ItemCheckedState owner;

    public PressedStateTouchListener(BookmarkAdapter.ItemCheckedState owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(false);
        }
        // Returning false for ACTION_UP and other actions leaves those events to the view's own
        // handling.
        return false;
    }
}
