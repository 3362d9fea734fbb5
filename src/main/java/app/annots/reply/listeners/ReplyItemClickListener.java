/*
 * Handles a tap on a reply entry in one of two ways, chosen by the holder's list of expanded
 * flags. If any flag is true, the first such flag is cleared and the fragment's list is refreshed,
 * and nothing else happens. Otherwise it asks DocumentManager about the holder's value and calls
 * UIAnnotReply with that answer, a mode constant and a ReplyEditCallback that writes new text
 * back.
 */
package app.annots.reply.listeners;

import android.view.View;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

public class ReplyItemClickListener implements View.OnClickListener {
  public ReplyItemClickListener(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder2, UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 callback2) {
    this.holder = holder2;
    this.callback = callback2;
  }

  @Override
  public void onClick(View v) {
    if (AppUtil.isFastDoubleClick()) {
      return;
    }
    int replyIndex = ((Integer) v.getTag()).intValue();
    boolean spread = false;
    int i = 0;
    // Look for an entry that is currently expanded; if one is found it gets collapsed instead of opening the editor.
    while (true) {
      // The loop stops at the first true flag, so i ends as its index. For example, flags [false,
      // true, true] end with i = 1, and only entry 1 is collapsed. An empty list leaves spread
      // false.
      if (i >= UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).size()) {
        break;
      } else if (UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).get(i).booleanValue()) {
        spread = true;
        break;
      } else {
        i++;
      }
    }
    if (spread) {
      UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).set(i, false);
      UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(this.holder.this$0).notifyDataSetChanged();
      return;
    }
    // The answer goes straight through as the fourth argument, in the slot where
    // DeleteReplyClickListener always passes true.
    boolean canModify = DocumentManager.getInstance().i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1illllll1Jlllllllll1lllllll(this.holder));
    UIAnnotReply.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(this.holder.this$0), UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(this.holder.this$0), UIAnnotReply.CommentsFragment.illlllllll1lJJllllll(this.holder.this$0), canModify, UIAnnotReply.i1illllll1Jlllllllll1lllllll, new ReplyEditCallback(this));
  }

  public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder;
  public final UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 callback;
}
