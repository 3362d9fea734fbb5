/*
 * Drives creating a new entry from a folder-picking dialog. When OK is pressed it records the
 * selection source's current folder, opens a name input dialog pre-filled with defaultName and
 * stores it in the shared one-element array. The input dialog's OK button is then wired to
 * NewFolderClickListener with that folder, while its cancel button goes through
 * DismissClickListener, which closes the selection dialog. Any other result simply closes the
 * selection dialog.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

import app.filebrowser.ui.listener.FileBrowserItemGroup;
import app.filebrowser.ui.listener.SelectionSource;

public class NameInputDialogListener implements IUIMatchDialog.AnnotationModuleProvider {
    /**
     * Source of the current folder and the dialog closed on cancel.
     */
    public final SelectionSource dialog;
    /**
     * One-element holder that receives the created input dialog, so code sharing the same array
     * can reach it later.
     */
    public final AlertDialog[] inputDialog;
    public final Context context;
    public final String defaultName;
    public final String hint;
    public final FileBrowser.Callback callback;

    public NameInputDialogListener(SelectionSource dialog, AlertDialog[] inputDialog, Context context, String defaultName, String hint, FileBrowser.Callback callback) {
        this.dialog = dialog;
        this.inputDialog = inputDialog;
        this.context = context;
        this.defaultName = defaultName;
        this.hint = hint;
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
        // 4 is the dialog's OK button
        if (which == 4L) {
            // The folder is read before the input dialog opens, so the new entry goes where the
            // user was browsing when OK was pressed.
            String path = dialog.getCurrentPath();
            // Cancel is handled by DismissClickListener with this listener, which closes the
            // selection dialog as well.
            inputDialog[0] = FileBrowserItemGroup.showInputDialog(context, "输入文件名称", defaultName, true,
                    "确定", "取消",
                    new DismissClickListener(this));

            // The positive button's handler is replaced on the button itself after the dialog is
            // built, so pressing it runs NewFolderClickListener instead of the dialog's own
            // positive handling, which on Android would close it at once.
            inputDialog[0].getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new NewFolderClickListener(this, path));
        } else {
            // Every result other than OK, including cancel, closes the selection dialog without
            // asking for a name.
            dialog.dismiss();
        }
    }
}
