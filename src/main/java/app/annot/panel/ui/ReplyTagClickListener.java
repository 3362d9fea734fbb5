/*
 * Click handler for a row's tag action. It hides the action bar, clears the row's check flag and
 * calls UIAnnotReply. The call passes the flag false, mode i1illllll1Jlllllllll1lllllll and a
 * ReplyContentProvider. That provider supplies the node's text but discards any result.
 */
package app.annot.panel.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

public class ReplyTagClickListener implements View.OnClickListener {
    public final DocumentController panel;
    public final AnnotNode node;

    public ReplyTagClickListener(DocumentController panel, AnnotNode node) {
        this.panel = panel;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // The cast and the tag unboxing require a LinearLayout parent and an Integer index tag.
        LinearLayout parent = (LinearLayout) view.getParent();
        parent.setVisibility(View.GONE);
        int index = (Integer) view.getTag();
        // The flag is cleared before the dialog opens, so the row shows as unselected once the
        // panel redraws.
        DocumentController.getCheckStates(panel).set(index, false);
        // Passes the same mode as the reply path in ReplyPageClickListener, but with the flag
        // false and a provider whose result method is empty.
        UIAnnotReply.i1llllllllllllliJllllllJ(
                DocumentController.getContext(panel),
                DocumentController.getPdfView(panel),
                DocumentController.isLandscape(panel),
                false,
                UIAnnotReply.i1illllll1Jlllllllll1lllllll,
                new ReplyContentProvider(this)
        );
    }
}
