/*
 * Supplies the current text of the AnnotMenu's reply object as the starting content, and ignores
 * any content handed back.
 */
package app.annots.reply.listeners;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import app.annots.reply.comments.listeners.AnnotMenu;

public class ReplyContentSource implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
  public ReplyContentSource(AnnotMenu reply) {
    this.reply = reply;
  }

  @Override
  public String getContent() {
    // A non-String value makes this cast throw.
    return (String) this.reply.reply.Jlllllllllllll11iiiJlllllllllllll();
  }

  @Override
  public void i1llllllllllllliJllllllJ(String content) {
  }

  public final AnnotMenu reply;
}
