/*
 * Opens a confirmation dialog when the clear action is tapped. Each click stores a new
 * TextEditDialog in the module and sets its title and message from string resources. The text
 * field is hidden, leaving only a message with OK and Cancel. OK is wired to TypewriterToolHandler
 * and Cancel to InkAnnotData; both get this task so they can reach the same module.
 */
package app.annot.panel.ui.listener;

import android.content.Context;
import android.view.View;

import app.ui.dialog.TextEditDialog;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class InkAddAnnotTask implements View.OnClickListener {

    public final AnnotPanelModule module;

    public InkAddAnnotTask(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        Context context = AnnotPanelModule.i1illllll1Jlllllllll1lllllll(module);

        // Every click replaces the stored dialog; the lines below configure whatever
        // AnnotPanelModule.JJJlllllllllllllJi1JilJ returns.
        AnnotPanelModule.i1llllllllllllliJllllllJ(module, new TextEditDialog(context));
        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module)
                .setTitle(AnnotPanelModule.i1illllll1Jlllllllll1lllllll(module)
                        .getResources().getString(R.string.hm_clear));

        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module).getMessageView().setText(
                AnnotPanelModule.i1illllll1Jlllllllll1lllllll(module).getResources().
                        getString(R.string.rd_panel_clear_comment));

        // Hiding the edit field turns the text dialog into a plain yes/no prompt.
        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module).getEditText()
                .setVisibility(View.GONE);

        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module).getOkButton()
                .setOnClickListener(new TypewriterToolHandler(this));

        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module).getCancelButton()
                .setOnClickListener(new InkAnnotData(this));

        AnnotPanelModule.JJJlllllllllllllJi1JilJ(module).show();
    }
}
