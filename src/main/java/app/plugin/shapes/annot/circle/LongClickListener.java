/*
 * A long press on the tool button makes the circle tool current but, unlike a click, never turns
 * it off. It always reports the event as consumed, even when the document does not allow adding
 * annotations, in which case nothing else happens.
 */
package app.plugin.shapes.annot.circle;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;

public class LongClickListener implements View.OnLongClickListener {
    public final CircleToolHandler toolHandler;

    public LongClickListener(CircleToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!DocumentManager.getInstance().canAddAnnot(CircleToolHandler.getOfdView(this.toolHandler))) {
            return true;
        }
        if (((UIExtensionsManager) CircleToolHandler.getOfdView(this.toolHandler).getUIExtensionsManager()).getCurrentToolHandler() != this.toolHandler) {
            ((UIExtensionsManager) CircleToolHandler.getOfdView(this.toolHandler).getUIExtensionsManager()).setCurrentToolHandler(this.toolHandler);
        }
        return true;
    }
}
