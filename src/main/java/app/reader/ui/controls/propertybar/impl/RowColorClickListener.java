package app.reader.ui.controls.propertybar.impl;

import android.view.View;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap on a colour cell: the cell's tag is its index in the palette. The colour becomes current,
 * the cells are redrawn with the new one highlighted and code 1 reports it.
 */
public class RowColorClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public RowColorClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        int color = PropertyBarImpl.getColors(propertyBar)[(Integer) v.getTag()];
        PropertyBarImpl.setCurrentColor(propertyBar, color);
        PropertyBarImpl.buildColorGrid(propertyBar, PropertyBarImpl.getColorPageOne(propertyBar));
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(1L, color);
        }
    }
}
