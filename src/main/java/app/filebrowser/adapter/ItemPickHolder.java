/*
 * Row holder that, on click, hands the row's item to the controller's item callback as picked and
 * then runs the adapter's follow-up step.
 */
package app.filebrowser.adapter;

import android.view.View;

public class ItemPickHolder extends AnnotationModuleProvider.BaseHolder {

    public final FileListAdapter adapter;

    public ItemPickHolder(FileListAdapter adapter, View itemView, int viewType) {
        super(itemView, viewType);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click does nothing, and afterItemAction is skipped as well.
        if (adapter.viewCtrl.getItemCallback() == null) return;
        adapter.viewCtrl.getItemCallback().onItemPick(adapter.getItem(getPosition()));
        adapter.afterItemAction();
    }
}
