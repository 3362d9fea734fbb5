/*
 * Handles a file-picking dialog's result codes without ever reporting cancellation. Code 4
 * forwards the first selected path and closes the dialog, and code 1 only closes it.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import app.filebrowser.ui.listener.FileBrowserDialog;

public class FileSelectListener2 implements IUIMatchDialog.AnnotationModuleProvider {
    public final FileBrowserDialog dialog;
    public final FileBrowser.Callback callback;

    public FileSelectListener2(FileBrowserDialog dialog, FileBrowser.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onSaveClick() {
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onResult(long j) {
        if (j == 4) {
            String path = this.dialog.getSelectedItems().get(0).path;
            // A null or empty path leaves the dialog open with nothing reported.
            if (path != null && path.length() >= 1) {
                this.callback.onSingleFileSelected(path);
                this.dialog.dismiss();
            }
        } else if (j == 1) {
            this.dialog.dismiss();
        }

    }
}
