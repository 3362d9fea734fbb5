/*
 * Moves the dialog's browser up one level from its shown path; a shown path that is one of the
 * path view's roots or has no separator sends it to the null path, and an empty one does nothing.
 */
package app.filebrowser.ui.listener;

import android.view.View;

import java.io.File;

import app.ui.dialog.PathItemView;

/**
 * 点击路径栏时返回上一级目录
 */
public class ParentPathClickListener implements View.OnClickListener {
    public final PathItemView viewCtrl;
    public final FileBrowserDialog dialog;

    public ParentPathClickListener(FileBrowserDialog dialog, PathItemView viewCtrl) {
        this.dialog = dialog;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onClick(View v) {
        String displayPath = FileBrowserDialog.getBrowserImp(dialog).getDisplayPath();
        if (displayPath == null || displayPath.length() == 0) {
            return;
        }
        if (viewCtrl.getPaths().contains(displayPath)) { // 已是根路径
            FileBrowserDialog.getBrowserImp(dialog).setPath(null);
            return;
        }
        // For example /sdcard/Download gives /sdcard, while /sdcard, with its separator at index
        // 0, gives the empty string.
        int lastIndex = displayPath.lastIndexOf(File.separator);
        if (lastIndex != -1) {
            String parentPath = displayPath.substring(0, lastIndex);
            FileBrowserDialog.getBrowserImp(dialog).setPath(parentPath);
        } else {
            // 没有上一级目录
            FileBrowserDialog.getBrowserImp(dialog).setPath(null);
        }
    }
}
