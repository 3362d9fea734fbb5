/*
 * On long press, makes the typewriter tool the current tool handler and selects its button; unlike
 * a click, it never deactivates the tool.
 */
package app.typewriter;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;

/**
 * 打字机 事件：长按事件
 */
public class ToolLongClickListener implements View.OnLongClickListener {
    public final TypewriterModule module;

    public ToolLongClickListener(TypewriterModule module) {
        this.module = module;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!DocumentManager.getInstance().isReady(module.mOfdViewCtrl)) {
            // Returning true consumes the long press even when the view is not ready, so no click
            // follows it.
            return true;
        }
        if (((UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler() != module.mToolHandler) {
            ((UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(module.mToolHandler);
            module.mToolBtn.setSelected(true);
        }
        return true;
    }
}
