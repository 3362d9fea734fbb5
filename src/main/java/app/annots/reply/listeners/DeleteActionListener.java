/*
 * Handles a click for the fragment in four steps: it calls a method on one of the fragment's
 * objects, builds a new ProgressDialog and stores it in the fragment, configures and shows that
 * dialog, and finally passes the fragment to a static method.
 */
package app.annots.reply.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class DeleteActionListener implements View.OnClickListener {
    public final UIAnnotReply.CommentsFragment fragment;

    public DeleteActionListener(UIAnnotReply.CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UIAnnotReply.CommentsFragment.JJJlllllllllllllJi1JilJ(fragment).i1llllllllllllliJllllllJ();
        // The dialog has to be stored before the steps below, because each of them reads it back
        // from the fragment.
        UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(fragment, new ProgressDialog(fragment.getActivity()));

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(fragment).setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The dialog is not cancelable, so a back press cannot dismiss it while it is showing.
        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(fragment).setCancelable(false);

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(fragment).setIndeterminate(false);

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(fragment).setMessage(fragment.getActivity().getString(R.string.rv_panel_annot_deleting));

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(fragment).show();
        UIAnnotReply.CommentsFragment.JJlllllliiJillllllJi1i(fragment);
    }
}
