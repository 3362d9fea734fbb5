/*
 * Click handler that opens the annotation menu for one page, built from the text selector and the
 * handler's page view, then dismisses the handler's popup, hides the soft keyboard and clears the
 * current tool handler when not editing.
 */
package app.ofd.core.annot.dialog;

import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.utils.AppUtil;

import app.core.ui.annot.squiggly.TextSelector;

public class AddLineCallback implements View.OnClickListener {
    public final TextSelector textSelector;
    public final DocEventHandler handler;
    public final int pageIndex;


    public AddLineCallback(DocEventHandler handler, int pageIndex, TextSelector textSelector) {
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.textSelector = textSelector;
    }

    @Override
    public void onClick(View v) {
        DocEventHandler eventHandler = handler;
        // The menu is created and shown before the popup is dismissed, and the
        // InkMenuClickListener is given this callback as its argument.
        DocEventHandler.showAnnotMenu(eventHandler, pageIndex, DocEventHandler.
                createAnnotMenu(eventHandler, textSelector, DocEventHandler.getPageView(eventHandler), pageIndex, null), DocEventHandler.getMenuContainer(handler), DocEventHandler.getAnchorView(handler), new InkMenuClickListener(this));
        DocEventHandler.getPopup(handler).dismiss();
        AppUtil.dismissInputSoft(DocEventHandler.getHostView(handler));
        // Clear the active tool handler unless still editing
        if (!DocEventHandler.isEditing(handler)) {
            ((UIExtensionsManager) DocEventHandler.getReaderView(handler).getUIExtensionsManager()).setCurrentToolHandler(null);
        }
    }
}
