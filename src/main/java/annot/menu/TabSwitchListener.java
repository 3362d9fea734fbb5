/*
 * Handles a click on a tab title by finding it among the title layout's children and, when that
 * tab is not already current, making it current on the property bar.
 */
package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Switches to the tab whose view was clicked. It uses the view's child index within the tab titles.
 */
public class TabSwitchListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public TabSwitchListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int position = 0;
        for (int i = 0; i < PropertyBarImpl.getTabTitleLayout(this.propertyBar).getChildCount(); i++) {
            if (v == PropertyBarImpl.getTabTitleLayout(this.propertyBar).getChildAt(i)) {
                position = i;
            }
        }
        if (PropertyBarImpl.getCurrentTabIndex(this.propertyBar) != position) {
            // Fixes the content layout at full width and at its last measured height before the
            // tab changes, so the new tab's content is laid out within that fixed height.
            PropertyBarImpl.getTabContentLayout(this.propertyBar).setLayoutParams(new LinearLayout.LayoutParams(-1, PropertyBarImpl.getTabContentLayout(this.propertyBar).getMeasuredHeight()));
            PropertyBarImpl.setCurrentTabIndex(this.propertyBar, position);
            this.propertyBar.setCurrentTab(PropertyBarImpl.getCurrentTabIndex(this.propertyBar));
        }
    }
}
