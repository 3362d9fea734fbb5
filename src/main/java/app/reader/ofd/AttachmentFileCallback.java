package app.reader.ofd;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.fragment.FunListFragment;

public class AttachmentFileCallback extends FileBrowser.Callback {
    public final FunListFragment fragment;

    public AttachmentFileCallback(FunListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
        fragment.showError(msg);
    }

    @Override
    public void onSingleFileSelected(String attachFilePath) {
        LogUtil.d(FunListFragment.getLogTag(), "path==" + attachFilePath);
        // The progress dialog closes before the attachment is added, so it is dismissed even when
        // adding fails or throws. On success the attachment list is reloaded. An OFDException is
        // logged and an error is shown.
        FunListFragment.getProgressDialog(fragment).dismiss();
        try {
            if (fragment.uiFragment.getOfdViewCtrl().getDoc().addAttachment(attachFilePath)) {
                fragment.presenter.getAllDocFileAttachments(attachFilePath, fragment.getContext(), 100);
            } else {
                onError("添加附件失败");
            }
        } catch (OFDException e) {
            LogUtil.exception(FunListFragment.getLogTag(), e);
            onError("添加附件失败");
        }
    }
}
