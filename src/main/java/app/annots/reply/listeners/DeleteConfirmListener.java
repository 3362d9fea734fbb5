/*
 * Handles a confirming click for the owner's fragment. It ignores fast repeated clicks, calls a
 * method on one fragment object, sorts a fragment list and calls a method on another object. It
 * then stores, configures and shows a new spinner ProgressDialog and hands the fragment to a
 * static method.
 */
package app.annots.reply.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.Collections;

public class DeleteConfirmListener implements View.OnClickListener {
    public final ReplyPanelClickListener owner;

    public DeleteConfirmListener(ReplyPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A second tap soon after the first returns here, so it does not build a second dialog.
        if (AppUtil.isFastDoubleClick()) return;
        UIAnnotReply.CommentsFragment.Jll1llllll1lJlllllli1(owner.fragment).i1illllll1Jlllllllll1lllllll();
        // The list is sorted in place by its elements' natural order, so those elements must be
        // Comparable.
        Collections.sort(UIAnnotReply.CommentsFragment.illllllllllllliJilJJl(owner.fragment));
        UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(owner.fragment).i1llllllllllllliJllllllJ();
        // The dialog is stored first because every later step fetches it back through the
        // fragment.
        UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(owner.fragment, new ProgressDialog(owner.fragment.getActivity()));

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(owner.fragment).setProgressStyle(ProgressDialog.STYLE_SPINNER);

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(owner.fragment).setCancelable(false);

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(owner.fragment).setIndeterminate(false);

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(owner.fragment).setMessage(owner.fragment.getActivity().getString(R.string.rv_panel_annot_deleting));

        UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(owner.fragment).show();
        UIAnnotReply.CommentsFragment.JJlllllliiJillllllJi1i(owner.fragment);
    }
}
