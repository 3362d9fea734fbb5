/*
 * Contract for a file-list host that is told of path changes, item clicks and check-count changes,
 * and that supplies the item list.
 */
package com.mivabex.uiextensions.filebrowser;

import android.view.View;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import java.util.List;

public interface FileDelegate<T extends FileItem> {
    void onPathChanged(String path);
    void onItemClicked(View view, FileItem item);
    void onItemsCheckedChanged(boolean isChecked, int checkedItemsCount, int selectCount);
    List<T> getDataSource();
}
