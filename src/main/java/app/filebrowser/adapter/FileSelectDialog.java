/*
 * Row holder that, on click, reports the row's item to the controller's item callback as
 * deselected and then runs the adapter's follow-up step.
 */
package app.filebrowser.adapter;

import android.view.View;

public class FileSelectDialog extends AnnotationModuleProvider.BaseHolder {

    public final FileListAdapter adapter;


    public FileSelectDialog(FileListAdapter adapter, View itemView, int viewType) {
        super(itemView, viewType);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click is ignored and afterItemAction is skipped too.
        if (adapter.viewCtrl.getItemCallback() == null) return;
        adapter.viewCtrl.getItemCallback().onItemDeselect(adapter.getItem(getPosition()));
        adapter.afterItemAction();
    }

}
