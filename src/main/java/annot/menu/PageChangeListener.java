/*
 * Stores the selected ViewPager page index in the PropertyBarImpl, then redraws every dot in its
 * colour-dot container so the dot at that index alone shows the highlighted icon.
 */
package annot.menu;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Colour pager page change: remembers the page and lights its dot (first icon: current page,
 * second icon: the others).
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final PropertyBarImpl propertyBar;

    public PageChangeListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PropertyBarImpl.setCurrentPageIndex(propertyBar, position);
        int[] icons = PropertyBarImpl.getColorDotIcons(propertyBar);
        for (int i = 0; i < PropertyBarImpl.getColorDots(propertyBar).getChildCount(); i++) {
            ImageView dot = (ImageView) PropertyBarImpl.getColorDots(propertyBar).getChildAt(i);
            // Each child of the dot container must be an ImageView, and icons needs at least two
            // entries; with four dots and position 2, the dots get icons 1, 1, 0, 1.
            dot.setImageResource(i == position ? icons[0] : icons[1]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
