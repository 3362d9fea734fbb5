/*
 * Starts a bulk delete of the panel's annotations behind a blocking progress dialog. The handler
 * first calls a method on an object the panel returns. It then builds a spinner ProgressDialog
 * that cannot be cancelled, shows the deleting message, and refills one panel list from another
 * before calling AnnotPanel.illlllllll1lJJllllll.
 */
package app.annot.panel.ui.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

public class InkMenuClickListener implements View.OnClickListener {

    public final AnnotPanel panel;

    public final Activity activity;

    public InkMenuClickListener(AnnotPanel panel, Activity activity) {
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnnotPanel.i1llllllllllllliJllllllJ(panel).i1llllllllllllliJllllllJ();
        // The dialog is stored in the panel and then read back through
        // AnnotPanel.i1illllll1Jlllllllll1lllllll for setup.
        AnnotPanel.i1llllllllllllliJllllllJ(panel, new ProgressDialog(activity));
        AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With setCancelable(false) the back key cannot close the dialog, and nothing in this
        // method dismisses it.
        AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).setCancelable(false);
        AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).setIndeterminate(false);
        AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).setMessage(activity.getString(R.string.rv_panel_annot_deleting));
        AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).show();
        // Clearing before addAll leaves the target list holding exactly the source's current
        // elements, with no leftovers from an earlier run.
        AnnotPanel.JJ1Jllllllli1illllll(panel).clear();
        AnnotPanel.JJ1Jllllllli1illllll(panel).addAll(AnnotPanel.Jllllllill1111llllllJJi(panel));
        AnnotPanel.illlllllll1lJJllllll(panel);
    }
}
