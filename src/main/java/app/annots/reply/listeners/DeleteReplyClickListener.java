/*
 * Handles a click on a reply entry's action view. It hides the view's parent row and clears that
 * entry's expanded flag in the holder's boolean list. Then, if a callback was supplied, it passes
 * the fragment's three values, true, a mode constant and a new PageReplyCallback over this
 * listener to UIAnnotReply.
 */
package app.annots.reply.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

public class DeleteReplyClickListener implements View.OnClickListener {
  public DeleteReplyClickListener(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder2, UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 callback2) {
    this.holder = holder2;
    this.callback = callback2;
  }

  @Override
  public void onClick(View v) {
    // Ignores clicks that come too soon after the previous one, so one tap cannot run this twice.
    if (AppUtil.isFastDoubleClick()) {
      return;
    }
    ((LinearLayout) v.getParent()).setVisibility(8);
    // The view's tag must hold an Integer index into the holder's flag list; a missing or
    // non-Integer tag throws here.
    int replyClickIndex = ((Integer) v.getTag()).intValue();
    UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).set(replyClickIndex, false);
    // Without a callback, the entry is only collapsed.
    if (this.callback == null) {
      return;
    }
    UIAnnotReply.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(this.holder.this$0), UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(this.holder.this$0), UIAnnotReply.CommentsFragment.illlllllll1lJJllllll(this.holder.this$0), true, UIAnnotReply.i1llllllllllllliJllllllJ_4, new PageReplyCallback(this));
  }

  public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder;
  public final UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 callback;
}
