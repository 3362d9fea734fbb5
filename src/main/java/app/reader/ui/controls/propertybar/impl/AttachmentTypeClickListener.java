package app.reader.ui.controls.propertybar.impl;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap in the attachment-icon list: stores the type (the row position), marks it in the list and
 * reports the icon name under PROPERTY_FILEATTACH.
 */
public class AttachmentTypeClickListener implements AdapterView.OnItemClickListener {
    public final PropertyBarImpl propertyBar;

    public AttachmentTypeClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PropertyBarImpl.setFileAttachmentType(propertyBar, position);
        PropertyBarImpl.getIconAdapter(propertyBar).setSelectedType(position);
        PropertyBarImpl.getIconAdapter(propertyBar).notifyDataSetChanged();
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(PropertyBar.PROPERTY_FILEATTACH,
                    PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[position]);
        }
    }
}
