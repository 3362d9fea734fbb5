/*
 * Tool-change listener that CircleModule registers with the extensions manager. Each callback
 * passes the previous and the new tool handler to the circle tool handler's onToolChanged.
 */
package app.plugin.shapes.annot.circle;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;

public class ToolChangeListener implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {
    public final CircleModule reader;

    public ToolChangeListener(CircleModule reader) {
        this.reader = reader;
    }

    @Override
    public void i1llllllllllllliJllllllJ(ToolHandler lastToolHandler, ToolHandler currentToolHandler) {
        CircleModule.getToolHandlerOf(this.reader).onToolChanged(lastToolHandler, currentToolHandler);
    }
}
