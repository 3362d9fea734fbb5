/*
 * Callback given to refreshItem by ReplyRefreshClickListener. When it reports a change, it
 * refreshes the host's panel adapter. When it reports none, the list is left untouched.
 */
package app.annot.panel.ui;

import com.mivabex.uiextensions.modules.panel.AnnotNode;

public class ReplyChangeCallback implements DocumentController.RotateDialogState {
    public final ReplyRefreshClickListener host;

    public ReplyChangeCallback(ReplyRefreshClickListener listener) {
        host = listener;
    }

    @Override
    public void onItemChanged(boolean changed, AnnotNode node) {
        if (changed) {
            host.panel.notifyDataSetChanged();
        }
    }
}
