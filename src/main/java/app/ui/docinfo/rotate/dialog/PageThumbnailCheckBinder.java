/*
 * Copies a row's on-screen checkbox state into the matching page thumbnail item when the row is
 * clicked, and resets the controller's checkFlag to 0 on every click. The row position indexes the
 * controller's thumbnail item list.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.adapter.BaseAdapter;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

public class PageThumbnailCheckBinder extends BaseAdapter.OnItemClickListener3 {
    public final DocumentController.RotateDialogState owner;

    public PageThumbnailCheckBinder(DocumentController.RotateDialogState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(View layout, int position) {
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
        owner.controller.checkFlag = 0;
        if (checkBox.isChecked()) {
            // The position must be a valid index into the item list, or get throws.
            PageThumbnailItem item = (PageThumbnailItem) DocumentController.getPageThumbnailItems(owner.controller).get(position);
            item.setChecked(true);
        } else {
            PageThumbnailItem item = (PageThumbnailItem) DocumentController.getPageThumbnailItems(owner.controller).get(position);
            item.setChecked(false);
        }

    }
}
