package app.viewer.controls;

import android.view.MotionEvent;
import android.view.View;

/**
 * On every touch event, calls GotoPageModule.refreshVisibility and returns false, so the touch is
 * not consumed and the view still handles it.
 */
public class TouchStopListener implements View.OnTouchListener {
    public final GotoPageModule owner;

    public TouchStopListener(GotoPageModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        GotoPageModule.refreshVisibility(owner);
        return false;
    }
}
