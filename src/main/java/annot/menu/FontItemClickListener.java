package annot.menu;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Handles a tap in the font list: stores the position, updates the adapter, then reports with code
 * 268435456 (1 << 28).
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final PropertyBarImpl propertyBar;

    public FontItemClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PropertyBarImpl.i1llllllllllllliJllllllJ(propertyBar, position);
        // The adapter gets the new value before notifyDataSetChanged, so the redraw shows the new
        // choice.
        PropertyBarImpl.JJJlllllllllllllJi1JilJ(propertyBar).i1llllllllllllliJllllllJ(PropertyBarImpl.Jlllllllllllll11iiiJlllllllllllll(propertyBar));
        PropertyBarImpl.JJJlllllllllllllJi1JilJ(propertyBar).notifyDataSetChanged();
        if (PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(propertyBar) != null) {
            PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(propertyBar).onValueChanged(268435456L, PropertyBarImpl.Jlllllllllllll11iiiJlllllllllllll(propertyBar));
        }
    }
}
