/*
 * Two instances of this listener can serve separate lists, chosen by type, and each writes the
 * choice back into the PropertyBarImpl through its static accessors before telling the change
 * listener.
 */
package annot.menu;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Handles a tap in the font list (type 1: font names, type 2: font sizes): stores the chosen value,
 * moves the check mark to the tapped row, then reports the name with code 8 or the size with code
 * 16.
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final PropertyBarImpl propertyBar;
    /**
     * Any type other than 1 or 2 makes a tap do nothing.
     */
    public final int type;

    public FontItemClickListener(PropertyBarImpl propertyBar, int type) {
        this.propertyBar = propertyBar;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 1) {
            // The name is taken from the font adapter at the tapped position, and the value
            // setFontName returns is what gets reported.
            String fontName = PropertyBarImpl.setFontName(propertyBar, PropertyBarImpl.getFontAdapter(propertyBar).getItem(position));
            boolean[] checked = PropertyBarImpl.getFontChecked(propertyBar);
            // Keeps a single checked row: with position 3 and five flags, only flag 3 ends up true
            // and the other four false.
            for (int i = 0; i < checked.length; i++) {
                checked[i] = i == position;
            }
            // Redraws the rows so the check mark follows the updated flags.
            PropertyBarImpl.getFontAdapter(propertyBar).notifyDataSetChanged();
            if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
                PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(8L, fontName);
            }
        } else if (type == 2) {
            // The size comes from the sizes array at the same position, so that array and the list
            // rows must share one order.
            float fontSize = PropertyBarImpl.setFontSize(propertyBar, PropertyBarImpl.getFontSizes(propertyBar)[position]);
            boolean[] checked = PropertyBarImpl.getSizeChecked(propertyBar);
            for (int i = 0; i < checked.length; i++) {
                checked[i] = i == position;
            }
            PropertyBarImpl.getSizeAdapter(propertyBar).notifyDataSetChanged();
            if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
                PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(16L, fontSize);
            }
        }
    }
}
