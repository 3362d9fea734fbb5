/*
 * Listener that resets the controller's status on any visibility change of a popup annotation
 * event, but only when the controller's annotation is no longer DocumentManager's current
 * annotation; the visible flag is not consulted.
 */
package app.annotation;

import com.mivabex.uiextensions.DocumentManager;

import app.ui.fragment.BasePopupWindow;

public class AnnotStatusReset implements BasePopupWindow.AnnotEvent.AnnotEventListener {
    public final DeselectCallback controller;

    public AnnotStatusReset(DeselectCallback controller) {
        this.controller = controller;
    }

    @Override
    public void onVisibilityChanged(BasePopupWindow.AnnotEvent event, boolean visible) {
        if (DeselectCallback.getAnnot(controller) != DocumentManager.getInstance().getCurrentAnnot()) {
            controller.resetStatus();
        }
    }
}
