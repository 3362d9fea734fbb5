/*
 * Click handler that makes a fixed dark gray the current color of a
 * ReadBackgroundSelectedColorView, highlights slot 3 and hides the picker's select point. Fast
 * double clicks are ignored.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class DarkGrayColorClickListener implements View.OnClickListener {
    public final ReadBackgroundSelectedColorView view;

    public DarkGrayColorClickListener(ReadBackgroundSelectedColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) return;

        // 0xFFB0B0B0 is an opaque gray, darker than the 0xFFD8D8D8 set by the gray listener.
        ReadBackgroundSelectedColorView.assignCurColor(view, 0XFFB0B0B0);
        ReadBackgroundSelectedColorView.accessHighlightIndex(view, 3);
        ReadBackgroundSelectedColorView.accessColorPicker(view).setSelectPointVisible(false);
    }
}
