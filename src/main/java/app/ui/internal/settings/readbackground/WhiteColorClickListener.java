/*
 * Click handler that makes opaque white the current color of a ReadBackgroundSelectedColorView. It
 * highlights preset slot 1 and hides the picker's select point, ignoring taps that AppUtil reports
 * as a fast double click.
 */
package app.ui.internal.settings.readbackground;

import android.graphics.Color;
import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class WhiteColorClickListener implements View.OnClickListener {
    public final ReadBackgroundSelectedColorView view;

    public WhiteColorClickListener(ReadBackgroundSelectedColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) return;

        ReadBackgroundSelectedColorView.assignCurColor(view, Color.WHITE);
        ReadBackgroundSelectedColorView.accessHighlightIndex(view, 1);
        // Hiding the select point follows the same steps as the black, gray and dark gray
        // listeners.
        ReadBackgroundSelectedColorView.accessColorPicker(view).setSelectPointVisible(false);
    }
}
