/*
 * File operation listener that, on a successful result, schedules an InkMenuClickListener carrying
 * the source path on the browser content view; destPath is not used.
 */
package app.filebrowser.adapter;

import app.filebrowser.ui.FileOperationListener;

public class PathChangeListener implements FileOperationListener {

    public final FileListAdapter viewCtrl;

    public PathChangeListener(FileListAdapter viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onResult(boolean result, String path, String destPath) {
        // A failed operation posts nothing.
        if (!result) return;
        // 放到视图的消息队列中稍后处理
        FileListAdapter.getBrowser(viewCtrl).getContentView().post(new InkMenuClickListener(this, path));
    }
}
