/*
 * Reacts to an annotation event by finding the reply annotation named annotName on page. It builds
 * a list item for it with the stored pageIndex and content, adds the item to the fragment's
 * adapter, and resets the related fragment state before redrawing. The fields arrive through the
 * constructor, so one listener serves one reply.
 */
package app.annots.reply.comments.listeners;

import app.annots.reply.listeners.PageReplyCallback;
import app.ofd.freetext.util.AnnotEvent;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

public class ReplyAddedListener implements AnnotEvent.AnnotEventListener {

    public final PageReplyCallback parent;
    public final int pageIndex;
    public final PDFPage page;
    public final String annotName;
    public final String content;

    public ReplyAddedListener(PageReplyCallback parent, int pageIndex, PDFPage page, String annotName, String content) {
        this.parent = parent;
        this.pageIndex = pageIndex;
        this.page = page;
        this.annotName = annotName;
        this.content = content;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean refresh) {
        Annot reply;
        try {
            reply = AppAnnotUtil.getAnnot(page, annotName);
        } catch (OFDException e) {
            e.printStackTrace();
            return;
        }
        // Add the new reply to the list and refresh the adapter
        UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2 replyItem = parent.parent.holder.this$0.new i1llllllllllllliJllllllJ_2(pageIndex,
                reply,
                UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2.i1llllllllllllliJllllllJ(parent.parent.callback));
        // The author comes from the fragment's current author setting, not from the annotation.
        replyItem.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(parent.parent.holder.this$0).getAnnotAuthor());
        // The date is taken from the current time at this point, not from the annotation.
        replyItem.i1illllll1Jlllllllll1lllllll(AppDmUtil.getLocalDateString(AppDmUtil.currentDateToDocumentDate()));
        // The content is the constructor's argument, not text read back from the annotation.
        replyItem.i1llllllllllllliJllllllJ((CharSequence) content);
        replyItem.i1llllllllllllliJllllllJ(1);
        replyItem.i1illllll1Jlllllllll1lllllll(true);
        // The item is added before the adapter call that follows and before notifyDataSetChanged,
        // so the redraw includes it.
        UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(parent.parent.holder.this$0).i1llllllllllllliJllllllJ(replyItem);
        UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(parent.parent.holder.this$0).JJJlllllllllllllJi1JilJ(UIAnnotReply.CommentsFragment.JJ1Jllllllli1illllll(parent.parent.holder.this$0));
        parent.parent.callback.i1llllllllllllliJllllllJ(false);
        // The collection is cleared before the redraw, so the refreshed list is built without its
        // previous entries.
        UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(parent.parent.holder.this$0).clear();
        UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(parent.parent.holder.this$0).notifyDataSetChanged();
    }

}
