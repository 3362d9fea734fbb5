/*
 * Forwards any annotation event to a static UIAnnotReply method, passing the context, ctrl, group
 * and annot fields of the ReplyCreateCallback given at construction.
 */
package app.annots.reply.listeners;

import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class CheckCallbackAdapter implements AnnotEvent.AnnotEventListener {
    public final ReplyCreateCallback owner;

    public CheckCallbackAdapter(ReplyCreateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        // success is not read; both results make the same call.
        ReplyCreateCallback x = owner;
        // The owner's fields are read when the event arrives, not at construction.
        UIAnnotReply.i1illllll1Jlllllllll1lllllll(x.context, x.ctrl, x.group, x.annot);
    }
}
