package app.plugin.shapes.annot.circle;

import android.view.View;

/**
 * A click only triggers dismiss on the deselect callback.
 */
public class ClickListener implements View.OnClickListener {
    public final CircleToolHandler deselectCallback;

    public ClickListener(CircleToolHandler deselectCallback) {
        this.deselectCallback = deselectCallback;
    }

    @Override
    public void onClick(View v) {
        CircleToolHandler.dismiss(this.deselectCallback);
    }
}
