package app.annots.reply.listeners;

import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

/**
 * Forwards every checked change to UIAnnotReply with the owner's context, ctrl, group and annot.
 */
public class CheckCallbackAdapter implements AnnotEvent.AnnotEventListener {
    public final ReplyCreateCallback owner;

    public CheckCallbackAdapter(ReplyCreateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(AnnotEvent event, boolean isChecked) {
        // isChecked is not read; both states make the same call.
        ReplyCreateCallback x = owner;
        UIAnnotReply.i1illllll1Jlllllllll1lllllll(x.context, x.ctrl, x.group, x.annot);
    }
}
