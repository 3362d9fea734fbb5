/*
 * Page event listener in which only page changes do work. On each change it runs the current
 * annotation handler lookup and discards the result. When the typewriter tool is the active tool,
 * it also logs that tool's active page and the new page index. The invisible, jumped and visible
 * events are left empty.
 */
package app.typewriter;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;

import app.ofd.freetext.util.ViewToolUtil;

public class PageChangeListener implements OFDViewCtrl.IPageEventListener {

    public final TypewriterModule module;

    public PageChangeListener(TypewriterModule typewriterModule) {
        this.module = typewriterModule;
    }

    @Override
    public void onPageChanged(int oldIndex, int newIndex) {
        // The cast requires the view control's extensions manager to be a UIExtensionsManager.
        UIExtensionsManager extensionsManager = (UIExtensionsManager) module.mOfdViewCtrl.getUIExtensionsManager();
        ViewToolUtil.findCurrentAnnotHandler(extensionsManager);
        // The comparison is by identity, so only this module's own tool handler instance triggers
        // the logging.
        if (extensionsManager.getCurrentToolHandler() != null && extensionsManager.getCurrentToolHandler() == module.mToolHandler) {
            LogUtil.d(TypewriterModule.i1llllllllllllliJllllllJ(), "mToolHandler.mLastPageIndex==" + module.mToolHandler.mActivePage);
            LogUtil.d(TypewriterModule.i1llllllllllllliJllllllJ(), "curPageIndex==" + newIndex);
        }

    }

    @Override
    public void onPageInvisible(int index) {

    }

    @Override
    public void onPageJumped() {

    }

    @Override
    public void onPageVisible(int index) {
    }
}
