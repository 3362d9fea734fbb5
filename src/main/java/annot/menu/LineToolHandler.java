/*
 * Click listener for a row of swatches. The clicked LinearLayout's Integer tag indexes the int
 * array from Jilllllllllllllillllll, and that entry is passed to
 * Jlllllllllllll11iiiJlllllllllllll. The clicked swatch gets the selected background and its
 * siblings are cleared. The value from JllllllJlllllllilllllll1J is then reported under key 1. If
 * the list from JJ1lllllllJ1i contains the third entry of J1JJilJii1l, the ThicknessImage inside
 * the panel at that entry's index is recoloured with the same value.
 */
package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.controls.propertybar.imp.ThicknessImage;

public class LineToolHandler implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public LineToolHandler(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void onClick(View view) {
        // Clicks on views that are not LinearLayouts do nothing.
        if (view instanceof LinearLayout) {
            int index = (Integer) view.getTag();
            PropertyBarImpl.Jlllllllllllll11iiiJlllllllllllll(this.propertyBar, PropertyBarImpl.Jilllllllllllllillllll(this.propertyBar)[index]);
            int i = 0;
            // The parent must have at least as many LinearLayout children as the array has
            // entries, in the same order, or the sibling lookup fails.
            while (i < PropertyBarImpl.Jilllllllllllllillllll(this.propertyBar).length) {
                if (i == index) {
                    view.setBackgroundResource(R.drawable.pb_color_bg);
                } else {
                    ((LinearLayout) ((LinearLayout) ((LinearLayout) view).getParent()).getChildAt(i)).setBackgroundColor(0);
                }
                i++;
            }
            // The listener is told only when it is set, and it gets the value read back after the
            // store.
            if (PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar) != null) {
                PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar).onValueChanged(1L, PropertyBarImpl.JllllllJlllllllilllllll1J(this.propertyBar));
            }
            // keep the thickness preview in step with the chosen value
            if (PropertyBarImpl.JJ1lllllllJ1i(this.propertyBar).contains(PropertyBarImpl.J1JJilJii1l(this.propertyBar)[2])) {
                ((ThicknessImage) ((LinearLayout) ((LinearLayout) ((LinearLayout) PropertyBarImpl.illllllJJJJilJ1ilJ(this.propertyBar).getChildAt(PropertyBarImpl.JJ1lllllllJ1i(this.propertyBar).indexOf(PropertyBarImpl.J1JJilJii1l(this.propertyBar)[2]))).getChildAt(1)).getChildAt(1)).getChildAt(0)).setColor(PropertyBarImpl.JllllllJlllllllilllllll1J(this.propertyBar));
            }
        }
    }
}
