/*
 * Defers a static step on a UIAnnotReply.CommentsFragment until the thread's message queue is
 * idle; MessageQueue then drops the handler because queueIdle returns false.
 */
package app.annots.reply.comments.listeners;

import android.os.MessageQueue;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class FlagUndoRedoManager implements MessageQueue.IdleHandler {

    public final UIAnnotReply.CommentsFragment fragment;

    public FlagUndoRedoManager(UIAnnotReply.CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean queueIdle() {
        UIAnnotReply.CommentsFragment.illllllJJllllll1Jillllll1i(fragment);
        // Run only once
        return false;
    }
}
