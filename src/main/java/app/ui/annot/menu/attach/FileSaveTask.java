/*
 * Runnable that writes a file spec's content to a path through FileUtils and reports the result to
 * an optional callback, logging before and after the save.
 */
package app.ui.annot.menu.attach;

import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.utils.FileUtils;

public class FileSaveTask implements Runnable {
    public final String path;
    public final FileSpec fileSpec;
    public final FileAttachmentModule.callback callback;
    public final AnnotViewState drawListener;

    public FileSaveTask(AnnotViewState drawListener, String path, FileSpec fileSpec, FileAttachmentModule.callback callback) {
        super();
        this.drawListener = drawListener;
        this.path = path;
        this.fileSpec = fileSpec;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            LogUtil.d(AnnotViewState.getTag(), "保存文件前");
            // Throws OFDException on failure, which skips the success callback and goes to the
            // failure branch.
            FileUtils.saveFile(path, fileSpec);
            LogUtil.d(AnnotViewState.getTag(), "保存文件后");

            LogUtil.d(AnnotViewState.getTag(), "callback==" + callback);
            if (callback != null) {
                // 保存成功
                callback.onSuccess(path);
            }

        } catch (OFDException e) {
            // The failure message carries the path; only OFDException is caught, so other
            // exceptions leave run.
            if (callback != null) {
                callback.onFailure("failed!===" + path, e);
            }
        }
    }
}
