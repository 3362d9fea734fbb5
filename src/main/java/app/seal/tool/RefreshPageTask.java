/*
 * Runnable posted after a successful seal sign: it redraws one page of the view and, if the sign
 * task's handler is no longer the active tool, clears the current tool handler.
 */
package app.seal.tool;

import android.graphics.Rect;

import com.mivabex.uiextensions.UIExtensionsManager;

public class RefreshPageTask implements Runnable {
    public final SealSignTask2 signTask;
    public final int pageIndex;

    public RefreshPageTask(SealSignTask2 task, int pageIndex) {
        this.signTask = task;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        int pageViewWidth1 = signTask.handler.viewCtrl.getPageViewWidth(pageIndex);
        int pageViewHeight1 = signTask.handler.viewCtrl.getPageViewHeight(pageIndex);
        // The rect starts at the origin and covers the full page view, so the whole page redraws.
        Rect rectPage = new Rect(0, 0, pageViewWidth1, pageViewHeight1);
        signTask.handler.viewCtrl.refresh(pageIndex, rectPage);
        if (!signTask.handler.isToolActive()) {
            UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) signTask.handler.viewCtrl.getUIExtensionsManager();
            uiExtensionsManager.setCurrentToolHandler(null);
        }
    }
}
