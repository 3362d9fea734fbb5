/*
 * ViewPager page-change listener. It reports the selected page index to a PropertyBarImpl and then
 * redraws a row of indicator images. Only the child at that index gets the first resource of the
 * il1J1Jlllllll11 array; every other child gets the second.
 */
package annot.menu;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class DocumentController implements ViewPager.OnPageChangeListener {
    public final PropertyBarImpl propertyBar;

    public DocumentController(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void onPageSelected(int i) {
        // The index is stored before the indicators are redrawn.
        PropertyBarImpl.iillllllliJlllllli(this.propertyBar, i);
        // highlight the indicator of the selected page
        for (int index = 0; index < PropertyBarImpl.Jl1iJlllllll1llllll(this.propertyBar).getChildCount(); index++) {
            // Every child of the indicator container must be an ImageView, or this cast throws.
            ImageView imageView = (ImageView) PropertyBarImpl.Jl1iJlllllll1llllll(this.propertyBar).getChildAt(index);
            if (index == i) {
                imageView.setImageResource(PropertyBarImpl.il1J1Jlllllll11(this.propertyBar)[0]);
            } else {
                imageView.setImageResource(PropertyBarImpl.il1J1Jlllllll11(this.propertyBar)[1]);
            }
        }
    }

    /**
     * Scroll state changes and scroll progress are ignored; only the final selection matters.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }
}
