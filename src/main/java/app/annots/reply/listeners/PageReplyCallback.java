/*
 * Receives text entered for a new reply and attaches it to a page of the document held by the
 * parent listener's fragment. It looks up the page by the index that the parent's callback returns
 * and makes a fresh random id. It then hands the id, page and text to UIAnnotReply, along with a
 * ReplyAddedListener built from the same values and the index.
 */
package app.annots.reply.listeners;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import app.annots.reply.comments.listeners.ReplyAddedListener;

public class PageReplyCallback implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
  public PageReplyCallback(DeleteReplyClickListener parent2) {
    this.parent = parent2;
  }

  @Override
  public String getContent() {
    // Returns null, so no starting text is offered.
    return null;
  }

  @Override
  public void i1llllllllllllliJllllllJ(String content) {
    int pageIndex = this.parent.callback.Jllllllill1111llllllJJi();
    String annotId = AppDmUtil.randomUUID((String) null);
    try {
      PDFPage page = UIAnnotReply.CommentsFragment.Jlllllllllllll11iiiJlllllllllllll(this.parent.holder.this$0).getDoc().getPage(pageIndex);
      UIAnnotReply.i1llllllllllllliJllllllJ(UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll.i1illllll1Jlllllllll1lllllll(this.parent.holder), UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ_2.i1llllllllllllliJllllllJ(this.parent.callback), page, annotId, content, new ReplyAddedListener(this, pageIndex, page, annotId, content));
    } catch (OFDException e) {
      e.printStackTrace();
    }
  }

  public final DeleteReplyClickListener parent;
}
