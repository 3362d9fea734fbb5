/*
 * Holds one shared instance that shows an annotation's comment list as a dialog fragment. show
 * walks the fragment's context down to its FragmentActivity. It dismisses any comments fragment
 * already shown under the same tag, then shows the new one under that tag.
 */
package app.annots.reply.common.panel;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

/**
 * Shows an annotation's comments over the reader's activity, one list at a time: a list still
 * open is closed first.
 */
public class PanelController {
    private static final String TAG = "PanelController";
    private static final PanelController controller = new PanelController();

    public static PanelController getController() {
        return controller;
    }

    public void show(UIAnnotReply.CommentsFragment fragment) {
        Context context = UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(fragment);
        // Wrapped contexts are unwrapped through getBaseContext until an activity appears or the
        // chain ends.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no FragmentActivity is found, the error is logged and nothing is shown.
        if (!(context instanceof FragmentActivity)) {
            LogUtil.e(TAG, "the comments need a FragmentActivity");
            return;
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment shown = manager.findFragmentByTag(UIAnnotReply.CommentsFragment.TAG);
        // dismissAllowingStateLoss lets the old list close even after the activity has saved its
        // state.
        if (shown instanceof UIAnnotReply.CommentsFragment) {
            ((UIAnnotReply.CommentsFragment) shown).dismissAllowingStateLoss();
        }
        fragment.show(manager, UIAnnotReply.CommentsFragment.TAG);
    }
}
