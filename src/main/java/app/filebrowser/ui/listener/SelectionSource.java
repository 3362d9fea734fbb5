package app.filebrowser.ui.listener;

import android.content.Context;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import java.io.FileFilter;

/**
 * The folder picker: the file browser dialog whose answer is the folder it has open.
 */
public class SelectionSource extends FileBrowserDialog {

    public SelectionSource(Context context, String path) {
        super(context, path);
    }

    public void setFileFilter(FileFilter fileFilter) {
        setFileFilter(fileFilter, true);
    }

    /** The folder the browser shows, or the initial one before it has moved. */
    public String getCurrentPath() {
        String path = browserImp.getDisplayPath();
        return path == null ? selectedItem.path : path;
    }

    public String getSelectedFolder() {
        return getCurrentPath();
    }

    public static FileItem getSelectedItem(SelectionSource dialog) {
        return dialog.selectedItem;
    }

    public void show() {
        showDialog(false);
    }
}
