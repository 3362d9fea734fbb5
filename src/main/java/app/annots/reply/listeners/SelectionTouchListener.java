/*
 * Handles touches for the fragment so that a tap first clears a checked entry. A touch-down that
 * unchecks an entry sets a fragment flag and consumes the event. The next up, cancel or plain down
 * sees that flag, clears it and consumes its event as well, so the whole gesture is swallowed.
 * Other actions, such as moves, return false.
 */
package app.annots.reply.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class SelectionTouchListener implements View.OnTouchListener {
    public final UIAnnotReply.CommentsFragment fragment;

    public SelectionTouchListener(UIAnnotReply.CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // On touch-down, uncheck the first checked entry and consume the event.
            boolean flag = false;
            int postion = 0;
            // Scans positions up to the adapter's count and stops at the first checked one; with
            // states false, true, true, only index 1 is cleared.
            for (int i = 0; i < UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(fragment).getCount(); i++) {
                if (UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(fragment).get(i)) {
                    flag = true;
                    postion = i;
                    break;
                }
            }
            if (flag) {
                UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(fragment).set(postion, false);
                UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(fragment).notifyDataSetChanged();
                UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(fragment, true);
                return true;
            }
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        if (UIAnnotReply.CommentsFragment.i1illllll1Jlllllllll1lllllll(fragment)) {
            UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(fragment, false);
            return true;
        }
        return false;
    }
}
