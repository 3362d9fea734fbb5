/*
 * On a click that is not a fast double click, takes the picker's present color and forces it
 * opaque. It stores that value as both the current and the custom color of the view, then
 * highlights slot 0.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundSelectedColorView;

public class CurrentColorClickListener implements View.OnClickListener {
    public final ReadBackgroundSelectedColorView view;

    public CurrentColorClickListener(ReadBackgroundSelectedColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) return;
        ReadBackgroundSelectedColorView.assignCurColor(view,
                0xFF000000 | ReadBackgroundSelectedColorView.accessColorPicker(view).getColor());
        // Reads curColor back so the custom color is the opaque value just assigned. Unlike the
        // preset listeners, the picker's select point is left as it is.
        ReadBackgroundSelectedColorView.accessSetCustomColor(view, ReadBackgroundSelectedColorView.accessCurColor(view));
        ReadBackgroundSelectedColorView.accessHighlightIndex(view, 0);
    }
}
