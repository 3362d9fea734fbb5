/*
 * Handles a tap on a menu entry in one reply row. It hides the entry's container, clears that
 * row's flag in the list held by fragmentRef, and, when a reply item is attached, calls
 * UIAnnotReply.i1llllllllllllliJllllllJ with false and a ReplyContentSource wrapping this
 * listener.
 */
package app.annots.reply.comments.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

import app.annots.reply.listeners.ReplyContentSource;

public class AnnotMenu implements View.OnClickListener {

    public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll fragmentRef;
    public final UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 reply;

    public AnnotMenu(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll fragmentRef, UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 reply) {
        this.fragmentRef = fragmentRef;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil reports as a fast repeat are dropped before any view or state changes.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // The cast needs the tapped view's direct parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout layout = (LinearLayout) v.getParent();
        layout.setVisibility(View.GONE);
        // The view's tag holds the position of the item
        int replyId = (Integer) v.getTag();
        UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(fragmentRef).set(replyId, false);
        // The flag at replyId is already cleared, so a null reply skips only the final call.
        if (reply == null) return;
        UIAnnotReply.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(fragmentRef.this$0),
                UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(fragmentRef.this$0),
                UIAnnotReply.CommentsFragment.illlllllll1lJJllllll(fragmentRef.this$0), false,
                UIAnnotReply.i1illllll1Jlllllllll1lllllll, new ReplyContentSource(this));
    }
}
