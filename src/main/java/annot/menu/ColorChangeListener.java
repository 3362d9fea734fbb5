/*
 * Reacts to a color pick from the property bar: it stores the value, shows it in the color
 * preview, refreshes the thickness sample when that row is present, and forwards the color to the
 * change listener with code 128.
 */
package annot.menu;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.controls.propertybar.imp.ThicknessImage;

public class ColorChangeListener implements PropertyBar.JJJlllllllllllllJi1JilJ {
    public final PropertyBarImpl propertyBar;

    public ColorChangeListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void i1llllllllllllliJllllllJ(long propertyType, int value) {
        PropertyBarImpl.Jilllllllllllllillllll(propertyBar)[0] = value;
        PropertyBarImpl.Jlllllllllllll11iiiJlllllllllllll(propertyBar,value);
        // The preview is child 1 of that container, and a fresh ColorDrawable of the picked value
        // replaces its image.
        ImageView colorPreview = (ImageView) PropertyBarImpl.iJlJi1llllllJli(propertyBar).getChildAt(1);
        colorPreview.setImageDrawable(new ColorDrawable(value));
        PropertyBarImpl.i1llllllllllllliJllllllJ(propertyBar, PropertyBarImpl.J1iJJilllllllJJ1ii(propertyBar));
        // The thickness row is touched only when element 2 of J1JJilJii1l appears in the list
        // JJ1lllllllJ1i; its position in that list is also the child index used in the row
        // container below.
        if (PropertyBarImpl.JJ1lllllllJ1i(propertyBar).contains(PropertyBarImpl.J1JJilJii1l(propertyBar)[2])) {
            LinearLayout yLayout = (LinearLayout) PropertyBarImpl.illllllJJJJilJ1ilJ(propertyBar).getChildAt(PropertyBarImpl.JJ1lllllllJ1i(propertyBar).indexOf(PropertyBarImpl.J1JJilJii1l(propertyBar)[2]));
            LinearLayout graphicsLayout = (LinearLayout) yLayout.getChildAt(1);
            // The sample sits at child 1, then child 1, then child 0 of that row, so this chain
            // depends on the row's layout order.
            LinearLayout gLayout = (LinearLayout) graphicsLayout.getChildAt(1);
            ((ThicknessImage) gLayout.getChildAt(0)).setColor(PropertyBarImpl.JllllllJlllllllilllllll1J(propertyBar));
        }
        if (PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(propertyBar) != null) {
            PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(propertyBar).onValueChanged(128L, value);
        }
    }
}
