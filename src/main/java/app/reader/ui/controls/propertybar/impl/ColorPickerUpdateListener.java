package app.reader.ui.controls.propertybar.impl;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.mivabex.uiextensions.controls.propertybar.imp.ColorPicker;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * A colour picked on the free colour picker becomes the current colour: the preview next to the
 * picker shows it, the colour grid is rebuilt and code 1 reports it.
 */
public class ColorPickerUpdateListener implements ColorPicker.OnUpdateViewListener {
    public final PropertyBarImpl propertyBar;

    public ColorPickerUpdateListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onUpdate(int color) {
        PropertyBarImpl.setCurrentColor(propertyBar, color);
        // The picker row holds the picker at index 0 and the preview at index 1.
        ((ImageView) PropertyBarImpl.getColorPickerRow(propertyBar).getChildAt(1)).setImageDrawable(new ColorDrawable(color));
        PropertyBarImpl.buildColorGrid(propertyBar, PropertyBarImpl.getColorPageOne(propertyBar));
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(1L, color);
        }
    }
}
