/*
 * Click listener that passes the clicked view's Integer tag to the item callback of an
 * AnnotMenuImpl, if one is set.
 */
package annot.menu;

import android.view.View;

public class AnnotationModuleProvider implements View.OnClickListener {
    public final AnnotMenuImpl annotMenu;

    public AnnotationModuleProvider(AnnotMenuImpl menu) {
        this.annotMenu = menu;
    }

    @Override
    public void onClick(View view) {
        // Each view using this listener needs an Integer tag, or the cast or unboxing throws.
        int itemTag = (Integer) view.getTag();
        if (AnnotMenuImpl.getItemCallback(this.annotMenu) != null) {
            AnnotMenuImpl.getItemCallback(this.annotMenu).onItemClick(itemTag);
        }
    }
}
