/*
 * Cancel handler for the clear dialog: it only dismisses the dialog reached through the task's
 * module, leaving everything else unchanged.
 */
package app.annot.panel.ui.listener;

import android.view.View;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class InkAnnotData implements View.OnClickListener {
    public final InkAddAnnotTask task;

    public InkAnnotData(InkAddAnnotTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        AnnotPanelModule.JJJlllllllllllllJi1JilJ(task.module).dismiss();
    }
}
