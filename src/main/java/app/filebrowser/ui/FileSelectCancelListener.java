/*
 * Maps a file-picking dialog's buttons and result codes onto the callback. Result code 4 and the
 * save click both forward the first selected path and close the dialog. Result code 1 and the back
 * click report cancellation.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import app.filebrowser.ui.listener.FileBrowserDialog;

public class FileSelectCancelListener implements IUIMatchDialog.AnnotationModuleProvider {
    public final FileBrowserDialog dialog;
    public final FileBrowser.Callback callback;

    public FileSelectCancelListener(FileBrowserDialog dialog, FileBrowser.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public boolean onBackClick() {
        callback.onCancel();
        // Cancellation is reported here, but the dialog is not dismissed by this method.
        return false;
    }

    @Override
    public void onResult(long j) {
        if (j == 4) {
            String filePath = dialog.getSelectedItems().get(0).path;
            // A null or empty path leaves the dialog open and reports nothing.
            if (filePath == null || filePath.length() < 1) {
                return;
            }

            callback.onSingleFileSelected(filePath);
            dialog.dismiss();
            return;
        }

        if (j == 1) {
            // On code 1 the dialog closes before the cancel is reported.
            dialog.dismiss();
            callback.onCancel();
        }
    }

    @Override
    public void onSaveClick() {
        // An empty selection sends an error message to the callback and keeps the dialog open.
        if (dialog.getSelectedItems().size() <= 0) {
            callback.onError("请选择文件！");
            return;
        }

        String filePath = dialog.getSelectedItems().get(0).path;
        if (filePath == null || filePath.length() < 1) {
            return;
        }

        callback.onSingleFileSelected(filePath);
        dialog.dismiss();
    }
}
