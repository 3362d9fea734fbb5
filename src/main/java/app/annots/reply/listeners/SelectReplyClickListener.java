/*
 * Sets the holder's flag list so that only the tapped index is true, then tells the holder to
 * redraw.
 */
package app.annots.reply.listeners;

import android.view.View;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

public class SelectReplyClickListener implements View.OnClickListener {
  public SelectReplyClickListener(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder2) {
    this.holder = holder2;
  }

  // Marks only the clicked entry as expanded.
  @Override
  public void onClick(View v) {
    if (AppUtil.isFastDoubleClick()) {
      return;
    }
    int replyClickIndex = ((Integer) v.getTag()).intValue();
    // For example, tag 2 with four flags gives [false, false, true, false]; a tag outside 0 to
    // size-1 clears every flag.
    for (int i = 0; i < UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).size(); i++) {
      if (i == replyClickIndex) {
        UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).set(i, true);
      } else {
        UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ(this.holder).set(i, false);
      }
    }
    // The redraw comes after all flags are set, so the list shows a single consistent state.
    this.holder.notifyDataSetChanged();
  }

  public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder;
}
