/*
 * Redraws the whole current page after a seal sign returns 0, then ends the tool unless creation
 * continues; SealSignTask posts it onto the view, so it runs after signing.
 */
package app.seal.tool;

import android.graphics.Rect;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;

public class CurrentPageRefreshTask implements Runnable {

       public final SealSignTask task;

     public CurrentPageRefreshTask(SealSignTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        int currentPage = this.task.signer.viewCtrl.getCurrentPage();
        int width = this.task.signer.viewCtrl.getPageViewWidth(currentPage);
        int height = this.task.signer.viewCtrl.getPageViewHeight(currentPage);
        // The dirty rect runs from the origin to the page view's width and height, so the whole
        // page repaints.
        Rect dirty = new Rect(0, 0, width, height);
        this.task.signer.viewCtrl.refresh(currentPage, dirty);
        LogUtil.d(SealNoOesToolHandler.getTag(), "isCreateContinue==" + this.task.signer.isCreateContinue());
        if (!this.task.signer.isCreateContinue()) {
            (
                    (UIExtensionsManager) this.task.signer.viewCtrl.getUIExtensionsManager()
            ).setCurrentToolHandler(null);
        }
        // Runs whether or not the tool stays current, so sign state is cleared in both cases.
        this.task.signer.clearDate();
    }
}
