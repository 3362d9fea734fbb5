/*
 * Click handler that makes a fixed light gray the current color of a
 * ReadBackgroundSelectedColorView, highlights slot 2 and hides the picker's select point. Fast
 * double clicks are ignored.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class GrayColorClickListener implements View.OnClickListener {
    public final ReadBackgroundSelectedColorView view;

    public GrayColorClickListener(ReadBackgroundSelectedColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) return;
        // 0xFFD8D8D8 is an opaque light gray; slot 2 sits between white at 1 and dark gray at 3.
        ReadBackgroundSelectedColorView.assignCurColor(view, 0XFFD8D8D8);
        ReadBackgroundSelectedColorView.accessHighlightIndex(view, 2);
        ReadBackgroundSelectedColorView.accessColorPicker(view).setSelectPointVisible(false);
    }
}
