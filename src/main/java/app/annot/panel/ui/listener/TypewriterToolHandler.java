/*
 * OK handler for the clear dialog: it calls the action on the module's helper, then dismisses the
 * dialog.
 */
package app.annot.panel.ui.listener;

import android.view.View;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class TypewriterToolHandler implements View.OnClickListener {
    public final InkAddAnnotTask task;

    public TypewriterToolHandler(InkAddAnnotTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(task.module).i1illllll1Jlllllllll1lllllll();
        // Dismissal comes after the action, so the dialog stays up until that call returns.
        AnnotPanelModule.JJJlllllllllllllJi1JilJ(task.module).dismiss();
    }
}
