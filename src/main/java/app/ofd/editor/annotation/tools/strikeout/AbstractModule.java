/*
 * Click listener that activates the wrapped tool handler, then sets it as the current tool handler
 * on the UI extensions manager reached through its callback.
 */
package app.ofd.editor.annotation.tools.strikeout;

import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class AbstractModule implements View.OnClickListener {

    public AbstractModule(RemoveAnnotCallback handler) {
        toolHandler = handler;
    }

    @Override
    public void onClick(View v) {
        toolHandler.activate();
        ((UIExtensionsManager) RemoveAnnotCallback.getCallback(toolHandler).getUIExtensionsManager()).setCurrentToolHandler(toolHandler);
    }

    public final RemoveAnnotCallback toolHandler;
}
