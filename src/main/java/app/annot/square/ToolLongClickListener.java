/*
 * Long-press listener that makes its SquareToolHandler the current tool when annotations may be
 * added. It always returns true, so the press counts as consumed even when adding is refused or
 * the tool is already current.
 */
package app.annot.square;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;

/**
 * ToolLongClickListener：长按时将 SquareToolHandler 设为当前工具。
 */
public class ToolLongClickListener implements View.OnLongClickListener {
    public final SquareToolHandler owner;

    public ToolLongClickListener(SquareToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns early, still consuming the press, when DocumentManager says annotations cannot
        // be added.
        if (!DocumentManager.getInstance().canAddAnnot(SquareToolHandler.getHighlight(this.owner))) {
            return true;
        }
        ToolHandler toolHandler = ((UIExtensionsManager) SquareToolHandler.getHighlight(this.owner).getUIExtensionsManager()).getCurrentToolHandler();
        SquareToolHandler owner = this.owner;
        // Reference comparison: setCurrentToolHandler is called only when a different handler, or
        // none, is current.
        if (toolHandler != owner) {
            ((UIExtensionsManager) SquareToolHandler.getHighlight(owner).getUIExtensionsManager()).setCurrentToolHandler(this.owner);
        }
        return true;
    }
}
