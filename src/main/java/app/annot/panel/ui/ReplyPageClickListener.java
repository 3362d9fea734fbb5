/*
 * Click handler for a whole panel row, with three outcomes. If any row's check flag is set, the
 * tap clears every flag and refreshes the panel, so it only closes open selections. Otherwise, a
 * node that can be replied to opens UIAnnotReply, and AnnotContentEditorNotifyAll writes the
 * entered text back. A root annotation node that is neither a page divider nor without a UID
 * instead moves the view to its page. In that case the rotatePage dialog is dismissed if it is
 * showing.
 */
package app.annot.panel.ui;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

public class ReplyPageClickListener implements View.OnClickListener {
    public final DocumentController panel;
    public final AnnotNode node;

    public ReplyPageClickListener(DocumentController panel, AnnotNode node) {
        this.panel = panel;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // The scan stops at the first set flag, since one is enough to choose the clearing branch.
        boolean anySelected = false;
        for (int i = 0; i < DocumentController.getSelectionStates(panel).size(); i++) {
            if (DocumentController.getCheckStates(panel).get(i)) {
                anySelected = true;
                break;
            }
        }
        if (anySelected) {
            // Every flag is reset, not just the first found, so no row stays selected.
            for (int i = 0; i < DocumentController.getCheckStates(panel).size(); i++) {
                DocumentController.getCheckStates(panel).set(i, false);
            }
            panel.notifyDataSetChanged();
        } else {
            // A replyable node takes priority over page navigation, even if it is also a root
            // node.
            if (node.canReply()) {
                UIAnnotReply.i1llllllllllllliJllllllJ(
                        DocumentController.getContext(panel),
                        DocumentController.getPdfView(panel),
                        DocumentController.isLandscape(panel),
                        DocumentManager.getInstance().i1llllllllllllliJllllllJ(
                                DocumentController.getPdfView(panel)
                        ),
                        UIAnnotReply.i1illllll1Jlllllllll1lllllll,
                        new AnnotContentEditorNotifyAll(this)
                );
            } else if (!node.isPageDivider() && node.isRootNode() && !AppUtil.isEmpty(node.getUID())) {
                // Jumps to the node's page at offset 0,0.
                DocumentController.getPdfView(panel).gotoPage(node.getPageIndex(), 0.0F, 0.0F);
                // rotatePage may return null, so it is checked before isShowing is called.
                if (DocumentController.rotatePage(panel) != null && DocumentController.rotatePage(panel).isShowing()) {
                    DocumentController.rotatePage(panel).dismiss();
                }
            }
        }
    }
}
