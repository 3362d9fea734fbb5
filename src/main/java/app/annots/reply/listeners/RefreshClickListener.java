/*
 * Handles a click by making one call on an object fetched from the owner's fragment; the clicked
 * view is not used.
 */
package app.annots.reply.listeners;

import android.view.View;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class RefreshClickListener implements View.OnClickListener {
    public final ReplyPanelClickListener owner;

    public RefreshClickListener(ReplyPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(owner.fragment).i1llllllllllllliJllllllJ();
    }
}
