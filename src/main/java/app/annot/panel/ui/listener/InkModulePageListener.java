/*
 * Reacts to an item's checked state changing. When checked, the node is removed from a panel list
 * and reported through panel.onChecked, then AnnotPanel.illlllllll1lJJllllll is called; otherwise
 * AnnotPanel.JJJlllllllllllllJi1JilJ is called.
 */
package app.annot.panel.ui.listener;

import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import app.annot.panel.ui.DocumentController;

public class InkModulePageListener implements DocumentController.AnnotMenu2 {

    public final AnnotPanel panel;

    public InkModulePageListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemChecked(boolean isChecked, AnnotNode annotNode) {
        if (isChecked) {
            AnnotPanel.JJ1Jllllllli1illllll(panel).remove(annotNode);
            panel.onChecked(false, annotNode);
            AnnotPanel.illlllllll1lJJllllll(panel);
        } else {
            AnnotPanel.JJJlllllllllllllJi1JilJ(panel);
        }
    }
}
