package app.reader.ui.controls.propertybar.impl;

import android.view.View;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap on a page dot under the colour pager: the dot's tag is the page to show.
 */
public class ColorDotClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public ColorDotClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        PropertyBarImpl.getColorPager(propertyBar).setCurrentItem((Integer) v.getTag());
    }
}
