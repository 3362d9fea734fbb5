/*
 * Handles the save-as action on an attachment row. A click first sets every row's selection flag
 * to false and redraws the list. If the license grants "annotation_attachment", it then opens a
 * folder picker seeded with the attachment's file name, and the result goes to a
 * SaveFolderCallback that wraps this listener. Otherwise it shows the no-license toast instead.
 */
package app.ui.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.fragment.adapter.FunAttachmentViewHolder;
import com.mivabex.uiextensions.fragment.adapter.FunListAdapter;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.ofd.freetext.util.ToastUtil;

import java.util.ArrayList;

public class SaveAttachmentListener implements View.OnClickListener {
    public final FunAttachmentViewHolder holder;
    public final FunListAdapter adapter;
    public final ArrayList selections;
    public final Context context;
    public final RD_AttachmentItem attachment;

    public SaveAttachmentListener(FunAttachmentViewHolder holder, FunListAdapter adapter, ArrayList selections, Context context, RD_AttachmentItem attachment) {
        this.holder = holder;
        this.adapter = adapter;
        this.selections = selections;
        this.context = context;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The loop indexes selections by adapter position, so the list needs at least
        // getItemCount() entries or set throws IndexOutOfBoundsException.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            selections.set(i, false);
        }
        adapter.notifyDataSetChanged();
        if (LicenseManager.isAuthorized("annotation_attachment")) {
            FileBrowser.saveAsSelectDialog(context, attachment.mFileName, "", new SaveFolderCallback(this));
        } else {
            // The cast requires context to be an Activity.
            ToastUtil.showToastText((Activity) context, context.getResources().getString(R.string.save_as_no_license));
        }
    }
}
