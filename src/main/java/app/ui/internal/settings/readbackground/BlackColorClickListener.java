/*
 * Click handler that makes black the current color of a ReadBackgroundSelectedColorView,
 * highlights one preset slot and hides the color picker's select point. Taps that AppUtil reports
 * as a fast double click are ignored.
 */
package app.ui.internal.settings.readbackground;

import android.graphics.Color;
import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class BlackColorClickListener implements View.OnClickListener {
    public final ReadBackgroundSelectedColorView view;

    public BlackColorClickListener(ReadBackgroundSelectedColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) return;

        ReadBackgroundSelectedColorView.assignCurColor(view, Color.BLACK);
        // Slot 4 is black. The other presets use white 1, gray 2 and dark gray 3, and the picked
        // color uses 0.
        ReadBackgroundSelectedColorView.accessHighlightIndex(view, 4);
        ReadBackgroundSelectedColorView.accessColorPicker(view).setSelectPointVisible(false);
    }
}
