/*
 * Edits an existing reply. It offers the parent callback's current text as the starting content.
 * When text comes back, it writes that text onto the annotation taken from the callback, stamps
 * the modified time and passes the page and annotation to DocumentManager. It then pushes the
 * title, the local date string and the content back into the callback before refreshing the
 * fragment's list.
 */
package app.annots.reply.listeners;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class ReplyEditCallback implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
  public ReplyEditCallback(ReplyItemClickListener parent2) {
    this.parent = parent2;
  }

  @Override
  public String getContent() {
    return (String) this.parent.callback.Jlllllllllllll11iiiJlllllllllllll();
  }

  @Override
  public void i1llllllllllllliJllllllJ(String content) {
    Annot item = UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2.i1llllllllllllliJllllllJ(this.parent.callback);
    // With no annotation behind the entry, nothing is changed and the list is not refreshed.
    if (item == null) {
      return;
    }
    try {
      item.setContent(content);
      item.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
      DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(item.getPage(), item);
      // The cast assumes the annotation is a Markup; any other type throws ClassCastException,
      // which the catch below does not handle.
      this.parent.callback.i1llllllllllllliJllllllJ(((Markup) item).getTitle());
      this.parent.callback.i1illllll1Jlllllllll1lllllll(AppDmUtil.getLocalDateString(item.getModifiedDateTime()));
      this.parent.callback.i1llllllllllllliJllllllJ((CharSequence) item.getContent());
    } catch (OFDException e) {
      e.printStackTrace();
    }
    // Runs even after an OFDException, so the list redraws with whatever values were set before
    // the failure.
    UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(this.parent.holder.this$0).notifyDataSetChanged();
  }

  public final ReplyItemClickListener parent;
}
