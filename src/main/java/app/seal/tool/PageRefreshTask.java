/*
 * Repaints one fixed page of a SealToolHandler's view and, when the handler's createContinue check
 * is false, removes the current tool handler.
 */
package app.seal.tool;

import android.graphics.Rect;

import com.mivabex.uiextensions.UIExtensionsManager;

public class PageRefreshTask implements Runnable {
      public final SealToolHandler handler;
       public final int pageIndex;

      public PageRefreshTask(SealToolHandler handler, int pageIndex) {
        this.handler = handler;
        this.pageIndex = pageIndex;
    }
    @Override
    public void run() {
        int width = this.handler.viewCtrl.getPageViewWidth(this.pageIndex);
        int height = this.handler.viewCtrl.getPageViewHeight(this.pageIndex);
        // The rect covers the full page view of pageIndex, not only the seal area.
        Rect dirty = new Rect(0, 0, width, height);
        this.handler.viewCtrl.refresh(this.pageIndex, dirty);
        // With isCreateContinue() true, the seal tool stays the current tool handler.
        if (!this.handler.isCreateContinue()) {
            ((UIExtensionsManager) this.handler.viewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
        }
    }
}
