/*
 * Callbacks a file list row raises for click, long click, checkbox change and its more button,
 * each with the affected item.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

public interface FileItemListener {
    void onItemClick(FileItem item);

    void onItemLongClick(FileItem item);

    void onItemCheckChanged(FileItem item);

    void onItemMoreClick(FileItem item);
}
