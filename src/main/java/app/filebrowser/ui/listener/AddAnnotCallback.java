/*
 * Feeds the file browser dialog's list. Each path change rebuilds the shared items list and clears
 * the dialog's checked list; getDataSource hands the items list to the browser. A click on a
 * folder sets the browser's path, and check changes copy the browser's checked items into the
 * dialog.
 */
package app.filebrowser.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivabex.uiextensions.filebrowser.FileDelegate;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import app.filebrowser.ui.FileItemComparator;
import app.ui.dialog.PathItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file browser dialog's delegate: lists a folder through the dialog's filter (folders first,
 * by name), shows the path in the path bar and goes into a folder when it is clicked.
 */
public class AddAnnotCallback implements FileDelegate<FileItem> {
    public final FileBrowserDialog dialog;
    public final PathItemView pathView;
    public final Context context;
    public final TextView indicator;
    public final List<FileItem> items = new ArrayList<>();

    public AddAnnotCallback(FileBrowserDialog dialog, PathItemView pathView, Context context, TextView indicator) {
        this.dialog = dialog;
        this.pathView = pathView;
        this.context = context;
        this.indicator = indicator;
    }

    @Override
    public void onPathChanged(String path) {
        // Both lists are cleared first, so nothing checked in the folder just left stays checked
        // for the new one.
        items.clear();
        FileBrowserDialog.getCheckedItemList(dialog).clear();
        // A null path lists the roots from the path bar in its own order, because this branch
        // returns before the sort.
        if (path == null) {
            // no folder open: the roots
            for (String root : pathView.getPaths()) {
                items.add(toItem(new File(root)));
            }
            indicator.setText("");
            return;
        }
        indicator.setText(path);
        // listFiles gives null when the path is not a readable folder, and the list then stays
        // empty.
        File[] files = new File(path).listFiles(FileBrowserDialog.getFileFilter(dialog));
        if (files != null) {
            for (File file : files) {
                items.add(toItem(file));
            }
        }
        Collections.sort(items, new FileItemComparator());
    }

    public FileItem toItem(File file) {
        FileItem item = new FileItem();
        item.path = file.getPath();
        item.name = file.getName();
        item.lastModifyTime = file.lastModified();
        if (file.isDirectory()) {
            item.type = FileItem.TYPE_FOLDER;
            String[] children = file.list();
            // An unreadable folder gives a null child list and counts as holding no entries.
            item.fileCount = children == null ? 0 : children.length;
        } else {
            item.type = FileItem.TYPE_FILE;
            item.length = file.length();
        }
        return item;
    }

    @Override
    public void onItemClicked(View view, FileItem item) {
        if (item.type == FileItem.TYPE_FOLDER) {
            FileBrowserDialog.getBrowserImp(dialog).setPath(item.path);
        }
    }

    @Override
    public void onItemsCheckedChanged(boolean isChecked, int checkedItemsCount, int selectCount) {
        // The dialog's checked list is rebuilt from the browser's full checked set on each change
        // rather than patched by the one item that changed.
        List checked = FileBrowserDialog.getCheckedItemList(dialog);
        checked.clear();
        checked.addAll(FileBrowserDialog.getBrowserImp(dialog).getCheckedItems());
        // OK answers only with a file checked
        dialog.setSelectionMode(checkedItemsCount > 0, 4L);
    }

    @Override
    public List<FileItem> getDataSource() {
        return items;
    }
}
