/*
 * Tool-change listener registered with the UI extensions manager that forwards each change,
 * previous and current tool handler unchanged, to the highlight module's tool handler.
 */
package app.ofd.reader.annots.highlight.ui;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;

public class DeleteAnnotCallback implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {
	public final HighlightModule module;

	public DeleteAnnotCallback(HighlightModule module) {
		this.module = module;
	}

	@Override
	public void i1llllllllllllliJllllllJ(ToolHandler previousToolHandler, ToolHandler currentToolHandler) {
		HighlightModule.toolHandlerOf(module).i1llllllllllllliJllllllJ(previousToolHandler, currentToolHandler);
	}
}
