/*
 * Handles the save button of a reply dialog. It hides the keyboard and closes the dialog, then
 * hands the trimmed text to the dialog's content callback.
 */
package app.annots.reply.comments.listeners;

import android.view.View;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppUtil;

public class SavedRect implements View.OnClickListener {

    public final UIAnnotReply.ReplyDialog dialog;

    public SavedRect(UIAnnotReply.ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden through the dialog's text field before dismiss.
        AppUtil.dismissInputSoft(UIAnnotReply.ReplyDialog.i1illllll1Jlllllllll1lllllll(dialog));
        dialog.dismiss();
        // Pass the edited text on only when it differs from the current content
        if (UIAnnotReply.ReplyDialog.JJJlllllllllllllJi1JilJ(dialog) != null && UIAnnotReply.ReplyDialog.i1illllll1Jlllllllll1lllllll(dialog).getText() != null) {
            String content = UIAnnotReply.ReplyDialog.i1illllll1Jlllllllll1lllllll(dialog).getText().toString().trim();
            // Trimming comes first, so "Hi  " against a current "Hi" counts as unchanged and no
            // write happens.
            if (!content.equals(UIAnnotReply.ReplyDialog.JJJlllllllllllllJi1JilJ(dialog).getContent())) {
                UIAnnotReply.ReplyDialog.JJJlllllllllllllJi1JilJ(dialog).i1llllllllllllliJllllllJ(content);
            }
        }
    }
}
