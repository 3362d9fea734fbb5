/*
 * Finishes a folder-picking dialog. On result code 4 the source's selected folder is passed to the
 * callback, and on every result code the source is dismissed.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

import app.filebrowser.ui.listener.SelectionSource;

public class FolderSelectListener implements IUIMatchDialog.AnnotationModuleProvider {
    public final SelectionSource dialog;
    public final FileBrowser.Callback callback;

    public FolderSelectListener(SelectionSource selectionSource, FileBrowser.Callback callback) {
        this.dialog = selectionSource;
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
            // The returned path is forwarded unchecked, with no null or empty test.
            String selectedFolderPath = dialog.getSelectedFolder();
            callback.onSingleFolderSelected(selectedFolderPath);
        }

        // Dismissal runs for any code, not just 4 or 1.
        dialog.dismiss();
    }
}
