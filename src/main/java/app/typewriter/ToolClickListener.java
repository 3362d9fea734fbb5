/*
 * Toggles the typewriter tool on click. If it is not the current tool handler, it becomes current
 * and its button is selected; otherwise the current handler is cleared and the button deselected.
 */
package app.typewriter;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;

/**
 * 打字机事件：单击事件
 */
public class ToolClickListener implements View.OnClickListener {

    public final TypewriterModule module;

    public ToolClickListener(TypewriterModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the document manager reports the view ready.
        if (!DocumentManager.getInstance().isReady(module.mOfdViewCtrl)) {
            return;
        }
        if (((UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler() != module.mToolHandler) {
            ((UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(module.mToolHandler);
            module.mToolBtn.setSelected(true);
        } else {
            ((UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
            module.mToolBtn.setSelected(false);
        }
    }
}
