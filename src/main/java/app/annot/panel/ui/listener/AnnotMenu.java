/*
 * Dismisses the popup held by the module when a view is clicked, but only if that popup is
 * showing; otherwise the click does nothing.
 */
package app.annot.panel.ui.listener;

import android.view.View;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class AnnotMenu implements View.OnClickListener {
    public final AnnotPanelModule module;

    public AnnotMenu(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (AnnotPanelModule.i1llllllllllllliJllllllJ(module).isShowing()) {
            AnnotPanelModule.i1llllllllllllliJllllllJ(module).dismiss();
        }
    }
}
