/*
 * Row holder whose click asks the adapter's controller whether a checkbox toggle may stand, and
 * otherwise puts the box back to the item's stored checked flag.
 */
package app.filebrowser.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

public class CheckBoxItemHolder extends AnnotationModuleProvider.BaseHolder {

    public final FileListAdapter adapter;

    public CheckBoxItemHolder(FileListAdapter adapter, View itemView, int viewType) {
        super(itemView, viewType);
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        FileItem fileItem = adapter.getItem(getPosition());
        CheckBox checkBox = (CheckBox) v;
        // The click has already flipped the box, so isChecked is the requested state; when
        // onCheckedChange returns false the box falls back to fileItem.checked rather than staying
        // toggled.
        if (checkBox.isChecked()) {
            if (adapter.viewCtrl.onCheckedChange(true, getPosition(), fileItem)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(fileItem.checked);
            }
        } else {
            if (adapter.viewCtrl.onCheckedChange(false, getPosition(), fileItem)) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(fileItem.checked);
            }
        }
    }

}
