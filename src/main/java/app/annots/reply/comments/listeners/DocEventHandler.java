/*
 * Connects the reply item of a GotoPagePanel to UIAnnotReply's content callback. getContent reads
 * the item's current text. The setter writes new text into the annotation behind the item, copies
 * title, date and content back into the item, and then refreshes the fragment's adapter.
 */
package app.annots.reply.comments.listeners;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class DocEventHandler implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
    public final GotoPagePanel item;

    public DocEventHandler(GotoPagePanel item) {
        this.item = item;
    }

    @Override
    public String getContent() {
        // The cast requires the item's value to be a String, or it throws ClassCastException.
        return (String) item.reply.Jlllllllllllll11iiiJlllllllllllll();
    }

    /**
     * Sets the contents of the reply annotation and refreshes the list.
     *
     * @param content contents to be set
     */
    @Override
    public void i1llllllllllllliJllllllJ(String content) {
        try {
            Annot annot = UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2.i1llllllllllllliJllllllJ(item.reply);
            // With no annotation behind the item, neither the document nor the list changes.
            if (annot == null) return;
            annot.setContent(content);
            // The timestamp is set before the DocumentManager call, so the annotation handed to it
            // already carries the new time.
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
            // The item is refilled from the annotation rather than from the argument, so the row
            // shows what the annotation now holds. The cast requires a Markup.
            item.reply.i1llllllllllllliJllllllJ(((Markup) annot).getTitle());
            item.reply.i1illllll1Jlllllllll1lllllll(AppDmUtil.getLocalDateString(annot.getModifiedDateTime()));
            item.reply.i1llllllllllllliJllllllJ((CharSequence) annot.getContent());
            UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(item.fragmentRef.this$0).notifyDataSetChanged();
        } catch (OFDException e) {
            // An OFDException stops at the step that threw, so earlier setters may have applied
            // while the adapter is not notified.
            e.printStackTrace();
        }
    }
}
