/*
 * Click handler for a row's refresh action. It hides the row's action bar and clears that row's
 * check flag. It then asks the panel to refresh the node, and ReplyChangeCallback updates the list
 * only when the refresh reports a change.
 */
package app.annot.panel.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

public class ReplyRefreshClickListener implements View.OnClickListener {
    public final DocumentController panel;
    public final AnnotNode node;

    public ReplyRefreshClickListener(DocumentController panel, AnnotNode node) {
        this.panel = panel;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // Requires a LinearLayout parent and an Integer tag holding the row index; either one
        // missing throws.
        LinearLayout parent = (LinearLayout) view.getParent();
        parent.setVisibility(View.GONE);
        int index = (Integer) view.getTag();
        DocumentController.getCheckStates(panel).set(index, false);
        // The callback keeps this listener so it can reach the panel when the result arrives.
        panel.refreshItem(node, new ReplyChangeCallback(this));
    }
}
