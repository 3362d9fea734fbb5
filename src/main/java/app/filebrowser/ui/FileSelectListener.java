/*
 * Bridges the file browser dialog's button result to a single-file callback. When OK is chosen it
 * reads the first selected item's path, hands it to the callback and closes the dialog; cancel
 * only closes it.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

import app.filebrowser.ui.listener.FileBrowserDialog;

public class FileSelectListener implements IUIMatchDialog.AnnotationModuleProvider {
    /**
     * The browser dialog whose selection is read and which is closed after a choice.
     */
    public final FileBrowserDialog dialog;
    public final FileBrowser.Callback callback;

    public FileSelectListener(FileBrowserDialog dialog, FileBrowser.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onSaveClick() {

    }

    @Override
    public void onResult(long which) {
        // 4 is the dialog's OK button, 1 its cancel button
        if (which == 4L) {
            // Only the first selected item is used, even when several are selected.
            String path = dialog.getSelectedItems().get(0).path;
            // A null or empty path returns without calling back, leaving the dialog open for
            // another choice.
            if (path == null || path.length() < 1)
                return;
            // The callback runs before dismiss, so it sees the path while the dialog is still
            // showing.
            callback.onSingleFileSelected(path);
            dialog.dismiss();
        } else if (which == 1) {
            dialog.dismiss();
        }
    }
}
