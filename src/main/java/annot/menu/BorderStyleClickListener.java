/*
 * Handles a tap on one border-style item: it reads the item's index from the view's tag,
 * highlights only that item among its siblings, and reports the chosen style value to the property
 * bar's change listener with code 32.
 */
package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class BorderStyleClickListener implements View.OnClickListener {

    public final PropertyBarImpl propertyBar;

    public BorderStyleClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        LinearLayout layout = (LinearLayout) v.getParent();
        // The tag must hold a decimal index string, and the parent must have at least as many
        // children as there are style values; for example a tag of "2" checks the third child,
        // clears the others and reports the third style value.
        int index = Integer.valueOf(v.getTag().toString());
        for (int i = 0; i < PropertyBarImpl.getBorderStyleValues(propertyBar).length; i++) {
            if (i == index) {
                layout.getChildAt(i).setBackgroundResource(R.drawable.pb_border_style_checked);
            } else {
                layout.getChildAt(i).setBackgroundResource(0);
            }
        }
        if (PropertyBarImpl.getPropertyChangeListener(propertyBar) != null) {
            PropertyBarImpl.getPropertyChangeListener(propertyBar).onValueChanged(
                    32L, PropertyBarImpl.getBorderStyleValues(propertyBar)[index]);
        }
    }
}
