/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling and click listeners never see it.
 */
package app.annots.reply.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class TouchConsumeListener implements View.OnTouchListener {
    public final UIAnnotReply.CommentsFragment fragment;

    public TouchConsumeListener(UIAnnotReply.CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
