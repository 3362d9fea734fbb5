/*
 * Forwards tool-change notifications from the UI extensions manager to the object returned by the
 * module's static accessor, passing the old and new tool handlers unchanged.
 */
package app.core.ui.annot.squiggly.listener;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;

public class SquigglyToolChangeListener implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {
    public final SquigglyModule module;

    public SquigglyToolChangeListener(SquigglyModule module) {
        this.module = module;
    }

    @Override
    public void i1llllllllllllliJllllllJ(ToolHandler oldTool, ToolHandler newTool) {
        // The accessor is called again on every change, so the object it returns at that moment
        // receives the call.
        SquigglyModule.i1llllllllllllliJllllllJ(this.module).i1llllllllllllliJllllllJ(oldTool, newTool);
    }
}
