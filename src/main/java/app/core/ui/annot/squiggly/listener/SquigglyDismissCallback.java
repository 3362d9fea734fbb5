/*
 * Completion listener for an annotation event. It re-adds an annotation on the stored page and
 * bounds, passing on the stored callback, but only while that page is visible. It then closes the
 * module's menu, and if no tool is active and no annotation menu is showing, it clears the current
 * tool and hides the property bar. The drawing flag is reset last.
 */
package app.core.ui.annot.squiggly.listener;

import android.graphics.RectF;

import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

public class SquigglyDismissCallback implements AnnotEvent.AnnotEventListener {
    public final RemoveAnnotCallback module;
    public final int pageIndex;
    public final RectF bounds;
    public final AnnotEvent.AnnotEventListener callback;

    public SquigglyDismissCallback(RemoveAnnotCallback module, int pageIndex, RectF bounds, AnnotEvent.AnnotEventListener callback) {
        this.module = module;
        this.pageIndex = pageIndex;
        this.bounds = bounds;
        this.callback = callback;
    }

    @Override
    public void onEvent(AnnotEvent event, boolean result) {
        // If the page has scrolled out of view, the stored rectangle is not used, and no
        // annotation is added.
        if (RemoveAnnotCallback.getViewCtrl(this.module).isPageVisible(this.pageIndex)) {
            RemoveAnnotCallback.addAnnot(this.module, this.pageIndex, this.bounds, this.callback);
        }
        this.module.dismissMenu();
        if (!RemoveAnnotCallback.isToolActive(this.module) && !RemoveAnnotCallback.isAnnotMenuShowing(this.module)) {
            ((UIExtensionsManager) RemoveAnnotCallback.getViewCtrl(this.module).getUIExtensionsManager()).setCurrentToolHandler(null);
            RemoveAnnotCallback.getPropertyBar(this.module).setShowing(false);
        }
        // The drawing flag is cleared on every path, whichever branches above were taken.
        RemoveAnnotCallback.setDrawing(this.module, false);
    }
}
