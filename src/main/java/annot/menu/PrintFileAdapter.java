/*
 * Item-click listener that stores the entry of PropertyBar.ICONTYPES at the clicked position in a
 * PropertyBarImpl. It passes that stored value to the adapter returned by JJJlllllllllllllJi1JilJ,
 * refreshes that adapter, and then reports the value under key 64 if a listener is set.
 */
package annot.menu;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class PrintFileAdapter implements AdapterView.OnItemClickListener {
    public final PropertyBarImpl propertyBar;

    public PrintFileAdapter(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The clicked position indexes ICONTYPES directly, so the list rows must line up with that
        // array.
        PropertyBarImpl.illllllJJJJilJ1ilJ(this.propertyBar, PropertyBar.ICONTYPES[i]);
        PropertyBarImpl.JJJlllllllllllllJi1JilJ(this.propertyBar).i1llllllllllllliJllllllJ(PropertyBarImpl.iiJliJlllllliJllllll(this.propertyBar));
        // Refreshing after the value is passed lets the list redraw with the new choice.
        PropertyBarImpl.JJJlllllllllllllJi1JilJ(this.propertyBar).notifyDataSetChanged();
        if (PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar) != null) {
            PropertyBarImpl.iJillllllllllllllllllllllll1Jlllllll(this.propertyBar).onValueChanged(64L, PropertyBarImpl.iiJliJlllllliJllllll(this.propertyBar));
        }
    }
}
