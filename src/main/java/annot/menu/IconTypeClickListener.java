package annot.menu;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap in the note-icon list: stores the icon type of the row, marks it in the list and reports the
 * icon name with code 64.
 */
public class IconTypeClickListener implements AdapterView.OnItemClickListener {
    public final PropertyBarImpl propertyBar;

    public IconTypeClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PropertyBarImpl.setNoteIconType(propertyBar, PropertyBar.ICONTYPES[position]);
        PropertyBarImpl.getIconAdapter(propertyBar).setSelectedType(PropertyBar.ICONTYPES[position]);
        PropertyBarImpl.getIconAdapter(propertyBar).notifyDataSetChanged();
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(64L, PropertyBar.ICONNAMES[position]);
        }
    }
}
