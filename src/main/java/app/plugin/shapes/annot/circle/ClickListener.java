/*
 * Click handler for the toolbar button that switches the circle tool on or off through the
 * handler's dismiss accessor.
 */
package app.plugin.shapes.annot.circle;

import android.view.View;

public class ClickListener implements View.OnClickListener {
    public final CircleToolHandler toolHandler;

    public ClickListener(CircleToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    @Override
    public void onClick(View v) {
        CircleToolHandler.dismiss(this.toolHandler);
    }
}
