/*
 * Click handler for one action in an annotation row. It hides the row's action bar and clears that
 * row's check state. It then calls UIAnnotReply with the panel's context, PDF view and
 * orientation, the flag true, mode i1llllllllllllliJllllllJ_4 and a DeleteAnnotCallback that wraps
 * this listener.
 */
package app.annot.panel.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

import app.annot.panel.ui.listener.DeleteAnnotCallback;

public class ReplyItemClickListener implements View.OnClickListener {
    public final DocumentController panel;
    public final AnnotNode node;

    public ReplyItemClickListener(DocumentController panel, AnnotNode node) {
        this.panel = panel;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped, so the dialog is opened only once.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // The clicked view's parent must be a LinearLayout, or the cast throws.
        LinearLayout parent = (LinearLayout) view.getParent();
        parent.setVisibility(View.GONE);
        // The view's tag must hold an Integer row index; a null tag fails on unboxing.
        int index = (Integer) view.getTag();
        DocumentController.getCheckStates(panel).set(index, false);
        UIAnnotReply.i1llllllllllllliJllllllJ(
                DocumentController.getContext(panel),
                DocumentController.getPdfView(panel),
                DocumentController.isLandscape(panel),
                true,
                UIAnnotReply.i1llllllllllllliJllllllJ_4,
                new DeleteAnnotCallback(this)
        );
    }
}
