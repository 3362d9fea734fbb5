/*
 * A UIAnnotReply callback for ReplyTagClickListener. getContent returns the owner node's text, and
 * the result method has an empty body, so no text passed to it reaches the node or the annotation.
 */
package app.annot.panel.ui;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class ReplyContentProvider implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
    public final ReplyTagClickListener owner;

    public ReplyContentProvider(ReplyTagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public String getContent() {
        return owner.node.getContent();
    }

    @Override
    public void i1llllllllllllliJllllllJ(String result) {

    }
}
