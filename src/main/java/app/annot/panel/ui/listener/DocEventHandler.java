/*
 * Dismiss listener whose onDismiss is empty, so dismissing the popup it is attached to triggers
 * nothing here.
 */
package app.annot.panel.ui.listener;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class DocEventHandler implements PopupWindow.OnDismissListener {

    public final AnnotPanelModule module;

    public DocEventHandler(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public void onDismiss() {

    }
}
