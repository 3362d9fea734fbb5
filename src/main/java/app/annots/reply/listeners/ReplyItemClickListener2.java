/*
 * On a click on a list entry, makes the given item the only member of the fragment's selection
 * list. It then sorts that list and passes the holder's this$0 fragment to a static method.
 */
package app.annots.reply.listeners;

import android.view.View;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.Collections;

public class ReplyItemClickListener2 implements View.OnClickListener {
    public final UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder;
    public final UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 item;

    public ReplyItemClickListener2(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll holder,
                                    UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks return here, before the selection is changed.
        if (AppUtil.isFastDoubleClick()) return;
        // Leave only this entry in the selection.
        UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(holder.this$0).clear();
        // The add is skipped when the list already holds the item, so the list never gets a
        // duplicate.
        if (!UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(holder.this$0).contains(item)) {
            UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(holder.this$0).add(item);
        }
        Collections.sort(UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(holder.this$0));
        UIAnnotReply.CommentsFragment.illllllJJJJilJ1ilJ(holder.this$0);
    }
}
