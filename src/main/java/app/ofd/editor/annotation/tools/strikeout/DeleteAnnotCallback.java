/*
 * Tool-change listener that passes the old and new tool handlers, unchanged, to the handler the
 * strikeout module returns from StrikeoutModule.i1llllllllllllliJllllllJ.
 */
package app.ofd.editor.annotation.tools.strikeout;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;

public class DeleteAnnotCallback implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {

    public DeleteAnnotCallback(StrikeoutModule module) {
        this.module = module;
    }

    @Override
    public void i1llllllllllllliJllllllJ(ToolHandler oldToolHandler, ToolHandler newToolHandler) {
        StrikeoutModule.i1llllllllllllliJllllllJ(module).i1llllllllllllliJllllllJ(oldToolHandler, newToolHandler);
    }

    public final StrikeoutModule module;
}
