/*
 * Handles a click on one of a set of items. It reads the clicked view's Integer tag as an index,
 * and when that index differs from the value i1i1J11iii1 returns, it redraws every child of
 * Jl1iJlllllll1llllll and calls setCurrentItem on iJlllllllJl1JilJ1i with that index.
 */
package annot.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class ItemClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public ItemClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tag must be an Integer, and a null tag fails at intValue.
        int index = ((Integer) v.getTag()).intValue();
        if (PropertyBarImpl.i1i1J11iii1(this.propertyBar) != index) {
            for (int i = 0; i < PropertyBarImpl.Jl1iJlllllll1llllll(this.propertyBar).getChildCount(); i++) {
                ImageView ivDot2 = (ImageView) PropertyBarImpl.Jl1iJlllllll1llllll(this.propertyBar).getChildAt(i);
                // The child at the chosen index gets element 0 of the il1J1Jlllllll11 array and
                // every other child gets element 1, so each child must be an ImageView for the
                // cast above to work.
                if (i == index) {
                    ivDot2.setImageResource(PropertyBarImpl.il1J1Jlllllll11(this.propertyBar)[0]);
                } else {
                    ivDot2.setImageResource(PropertyBarImpl.il1J1Jlllllll11(this.propertyBar)[1]);
                }
            }
            PropertyBarImpl.iJlllllllJl1JilJ1i(this.propertyBar).setCurrentItem(index);
        }
    }
}
