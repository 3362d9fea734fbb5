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
        LogUtil.d(FormFillerModule.i1llllllllllllliJllllllJ(), "onPageJumped()  is called!");
    }

    @Override
    public void onPageChanged(int oldPageIndex, int curPageIndex) {

    }

    /**
     * Both page callbacks lock this instance, so their checks and initForm calls never overlap.
     * Work is done only while the module's own tool handler is current, and only for the page the
     * view reports as current; other pages are ignored.
     */
    @Override
    public synchronized void onPageVisible(int index) {
        ToolHandler currentToolHandler = ((UIExtensionsManager) FormFillerModule.i1llllllllllllliJllllllJ(module).getUIExtensionsManager()).getCurrentToolHandler();
        if (currentToolHandler == null || !currentToolHandler.getType().equals(FormFillerModule.i1illllll1Jlllllllll1lllllll(module).getType())) {
            return;
        }
        LogUtil.d(FormFillerModule.i1llllllllllllliJllllllJ(), "onPageVisible is called! index=" + index);
        if (FormFillerModule.i1llllllllllllliJllllllJ(module).getCurrentPage() == index) {
            module.initForm(index);
        }
    }

    @Override
    public void onPageInvisible(int index) {

    }

    /**
     * Same gate as onPageVisible, but initForm runs only while the value logged as mForm is still
     * null, so repeated renders of the current page do not initialise it again.
     */
    @Override
    public synchronized void onPageRendered(int index) {
        ToolHandler currentToolHandler = ((UIExtensionsManager) FormFillerModule.i1llllllllllllliJllllllJ(module).getUIExtensionsManager()).getCurrentToolHandler();
        if (currentToolHandler == null || !currentToolHandler.getType().equals(FormFillerModule.i1illllll1Jlllllllll1lllllll(module).getType())) {
            return;
        }
        LogUtil.d(FormFillerModule.i1llllllllllllliJllllllJ(), "onPageRendered is called! index=" + index + ",mForm=" + FormFillerModule.JJJlllllllllllllJi1JilJ(module));
        if (FormFillerModule.JJJlllllllllllllJi1JilJ(module) == null) {
            if (FormFillerModule.i1llllllllllllliJllllllJ(module).getCurrentPage() == index) {
                module.initForm(index);
            }
        }
    }
}
