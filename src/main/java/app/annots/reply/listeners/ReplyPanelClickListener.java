/*
 * Opens a confirmation built on TextEditDialog when the panel is clicked. A new dialog is stored
 * in the fragment first, and each later step reads it back through the fragment, so the stored
 * dialog is the one that is configured and shown. Its title and message come from string resources
 * and its input field is hidden. OK gets a DeleteConfirmListener and Cancel a
 * RefreshClickListener, both built over this listener.
 */
package app.annots.reply.listeners;

import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;
import app.ui.dialog.TextEditDialog;

public class ReplyPanelClickListener implements View.OnClickListener {
  public ReplyPanelClickListener(UIAnnotReply.CommentsFragment fragment2) {
    this.fragment = fragment2;
  }

  @Override
  public void onClick(View v) {
    if (AppUtil.isFastDoubleClick()) {
      return;
    }
    // Each click replaces the fragment's stored dialog with a fresh one.
    UIAnnotReply.CommentsFragment.i1llllllllllllliJllllllJ(this.fragment, new TextEditDialog(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(this.fragment)));
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).setTitle(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(this.fragment).getResources().getString(R.string.hm_clear));
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).getMessageView().setText(UIAnnotReply.CommentsFragment.iJllllllllllllJJllllllii(this.fragment).getResources().getString(R.string.rv_panel_annot_delete_tips));
    // 8 is View.GONE, so the input takes no space and only the message shows.
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).getInputView().setVisibility(8);
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).getOkButton().setOnClickListener(new DeleteConfirmListener(this));
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).getCancelButton().setOnClickListener(new RefreshClickListener(this));
    UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(this.fragment).show();
  }

  public final UIAnnotReply.CommentsFragment fragment;
}
