/*
 * Passes each color reported by a ReadBackgroundColorPicker to a ReadBackgroundSelectedColorView
 * as its current color, custom color and highlight color.
 */
package app.ui.internal.settings.readbackground;

import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundColorPicker;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class ColorPickListener implements ReadBackgroundColorPicker.OnColorChangedListener {
    public final ReadBackgroundSelectedColorView colorView;

    public ColorPickListener(ReadBackgroundSelectedColorView colorView) {
        this.colorView = colorView;
    }

    @Override
    public void onColorChanged(int i) {
        // ORing with 0xFF000000 forces the alpha byte to fully opaque while keeping the RGB bits,
        // e.g. 0x00123456 becomes 0xFF123456.
        ReadBackgroundSelectedColorView.assignCurColor(colorView, 0xFF000000 | i);
        ReadBackgroundSelectedColorView.accessSetCustomColor(colorView, ReadBackgroundSelectedColorView.accessCurColor(colorView));
        // The highlight receives the raw value i, not the opaque copy stored as current color.
        ReadBackgroundSelectedColorView.accessHighlightColor(colorView, i);
    }
}
