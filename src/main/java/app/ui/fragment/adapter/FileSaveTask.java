package app.ui.fragment.adapter;

import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.adapter.FunAttachmentViewHolder;
import com.mivabex.uiextensions.utils.FileUtils;

import app.ui.annot.menu.attach.FileAttachmentModule;

/**
 * Writes an attachment of the side list to path on the shared executor; the written file is
 * handed to the attachment module's callback, a failed write is logged and handed to it.
 */
public class FileSaveTask implements Runnable {
    public final FunAttachmentViewHolder holder;
    public final String path;
    public final FileSpec fileSpec;
    public final FileAttachmentModule.AttachmentCallback callback;

    public FileSaveTask(FunAttachmentViewHolder holder, String path, FileSpec fileSpec, FileAttachmentModule.AttachmentCallback callback) {
        this.holder = holder;
        this.path = path;
        this.fileSpec = fileSpec;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FileUtils.saveFile(path, fileSpec);
            if (callback != null) {
                callback.onFileDownloaded(path);
            }
        } catch (OFDException e) {
            LogUtil.exception("FunAttachmentViewHolder", e);
            if (callback != null) {
                callback.onError(path, e);
            }
        }
    }
}
