/*
 * Handles the other menu entry of a reply row with the same steps as AnnotMenu: it ignores fast
 * repeats, hides the container and clears the row's flag. It then calls
 * UIAnnotReply.i1llllllllllllliJllllllJ with true and a DocEventHandler, which writes any new text
 * back to the annotation.
 */
package app.annots.reply.comments.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

public class GotoPagePanel implements View.OnClickListener {

    public final UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 reply;
    public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll fragmentRef;

    public GotoPagePanel(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll fragmentRef, UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 reply) {
        this.fragmentRef = fragmentRef;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // The tapped view's direct parent must be a LinearLayout, or the cast throws.
        LinearLayout layout = (LinearLayout) v.getParent();
        layout.setVisibility(View.GONE);
        // The view's tag holds the position of the item
        int replyId = (Integer) v.getTag();
        UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(fragmentRef).set(replyId, false);
        // There is no null check on reply here, so a null reply reaches DocEventHandler and fails
        // there when it dereferences item.reply.
        UIAnnotReply.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(fragmentRef.this$0),
                UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(fragmentRef.this$0),
                UIAnnotReply.CommentsFragment.illlllllll1lJJllllll(fragmentRef.this$0), true,
                UIAnnotReply.i1illllll1Jlllllllll1lllllll, new DocEventHandler(this));
    }


}
