/*
 * File-browser callback that saves the attachment held by its owning listener into the folder the
 * user picks, then reports the outcome with a toast. It reads owner.attachment and owner.context
 * only when a folder is chosen, so the owner must still hold them then.
 */
package app.ui.fragment.adapter;

import android.app.Activity;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.utils.FileUtils;

import app.ofd.freetext.util.ToastUtil;

public class SaveFolderCallback extends FileBrowser.Callback {
    public final SaveAttachmentListener owner;

    public SaveFolderCallback(SaveAttachmentListener o) {
        owner = o;
    }

    @Override
    public void onSingleFolderSelected(String path) {
        try {
            FileUtils.saveFile(path, owner.attachment.mFileSpec, false);
            // owner.context is cast to Activity for the toast, so the owner needs an Activity
            // context.
            ToastUtil.showToastText((Activity) owner.context, owner.context.getResources().getString(R.string.save_as_succ));
        } catch (OFDException e) {
            // On a save error, the exception is logged and a failure toast is shown instead of the
            // success one. Other exception types are not caught here.
            LogUtil.exception("FunAttachmentViewHolder", e);
            ToastUtil.showToastText((Activity) owner.context, owner.context.getResources().getString(R.string.save_as_failed));
        }
    }
}
