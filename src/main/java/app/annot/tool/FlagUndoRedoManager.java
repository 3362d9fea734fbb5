/*
 * Page-event listener that sets up the form for the current page, but only while the form filler's
 * tool is the active tool. onPageVisible calls initForm whenever the visible page is the current
 * one. onPageRendered does so only while the module has no form yet. The other callbacks do
 * nothing or only log.
 */
package app.annot.tool;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.form.FormFillerModule;

public class FlagUndoRedoManager implements OFDViewCtrl.IPageEventListener2 {
    public final FormFillerModule module;

    public FlagUndoRedoManager(FormFillerModule fillerModule) {
        module = fillerModule;
    }

    @Override
    public void onPageJumped() {
        LogUtil.d(FormFillerModule.getTag(), "onPageJumped()  is called!");
    }

    @Override
    public void onPageChanged(int oldPageIndex, int curPageIndex) {

    }

    @Override
    public synchronized void onPageVisible(int index) {
        ToolHandler currentToolHandler = ((UIExtensionsManager) FormFillerModule.viewCtrlOf(module).getUIExtensionsManager()).getCurrentToolHandler();
        // There is no active tool, or the active tool is a different kind from the module's tool
        // handler, so the event is ignored.
        if (currentToolHandler == null || !currentToolHandler.getType().equals(FormFillerModule.toolHandlerOf(module).getType())) {
            return;
        }
        LogUtil.d(FormFillerModule.getTag(), "onPageVisible is called! index=" + index);
        // Visibility events for pages other than the current one are ignored.
        if (FormFillerModule.viewCtrlOf(module).getCurrentPage() == index) {
            module.initForm(index);
        }
    }

    @Override
    public void onPageInvisible(int index) {

    }

    /**
     * Synchronized like onPageVisible, so the two initForm paths do not run at the same time on
     * this listener.
     */
    @Override
    public synchronized void onPageRendered(int index) {
        ToolHandler currentToolHandler = ((UIExtensionsManager) FormFillerModule.viewCtrlOf(module).getUIExtensionsManager()).getCurrentToolHandler();
        if (currentToolHandler == null || !currentToolHandler.getType().equals(FormFillerModule.toolHandlerOf(module).getType())) {
            return;
        }
        LogUtil.d(FormFillerModule.getTag(), "onPageRendered is called! index=" + index + ",mForm=" + FormFillerModule.formOf(module));
        // A form that already exists is not rebuilt on later renders of the current page.
        if (FormFillerModule.formOf(module) == null) {
            if (FormFillerModule.viewCtrlOf(module).getCurrentPage() == index) {
                module.initForm(index);
            }
        }
    }
}
