/*
 * Moves the browser up one level like the path-bar listener, but reaches it through
 * SelectionSource accessors, and on a normal step also writes the parent into the selected item's
 * path before moving the browser.
 */
package app.filebrowser.ui.listener;

import android.view.View;

import java.io.File;

import app.ui.dialog.PathItemView;

/**
 * 点击路径栏时返回上一级目录，并记录新的当前路径
 */
public class ParentPathUpdateListener implements View.OnClickListener {

    public final PathItemView viewCtrl;
    public final SelectionSource dialog;

    public ParentPathUpdateListener(SelectionSource dialog, PathItemView viewCtrl) {
        this.dialog = dialog;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onClick(View v) {
        String displayPath = SelectionSource.getBrowserImp(dialog).getDisplayPath();
        if (displayPath == null || displayPath.length() == 0) {
            return;
        }
        // This root branch and the no-separator branch below leave the selected item's path
        // unchanged, so it can still name a level below the one shown.
        if (viewCtrl.getPaths().contains(displayPath)) { // 已是根路径
            SelectionSource.getBrowserImp(dialog).setPath(null);
            return;
        }
        int lastIndex = displayPath.lastIndexOf(File.separator);
        if (lastIndex != -1) {
            String parentPath = displayPath.substring(0, lastIndex);
            // Setting the selected item's path first means it already holds the parent, e.g.
            // /sdcard for /sdcard/Download, before the browser reloads.
            SelectionSource.getSelectedItem(dialog).path = parentPath;
            SelectionSource.getBrowserImp(dialog).setPath(parentPath);
        } else {
            // 没有上一级目录
            SelectionSource.getBrowserImp(dialog).setPath(null);
        }
    }
}
