/*
 * Switches the property bar to the tab whose title view was clicked and holds the content area at
 * its current measured height during the switch.
 */
package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Handles a click on one tab by finding that tab's index among the tab titles and
 * switching to it.
 */
public class TabClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public TabClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The index stays 0 if the clicked view is not among the tab title children, so such a
        // click selects the first tab.
        int index = 0;
        for (int i = 0; i < PropertyBarImpl.getTabTitleLayout(this.propertyBar).getChildCount(); i++) {
            if (v == PropertyBarImpl.getTabTitleLayout(this.propertyBar).getChildAt(i)) {
                index = i;
            }
        }
        if (PropertyBarImpl.getCurrentTabIndex(this.propertyBar) != index) {
            PropertyBarImpl.getTabContentLayout(this.propertyBar).setLayoutParams(new LinearLayout.LayoutParams(-1, PropertyBarImpl.getTabContentLayout(this.propertyBar).getMeasuredHeight()));
            // The index is stored first because setCurrentTab receives the value read back from
            // the bar.
            PropertyBarImpl.setCurrentTabIndex(this.propertyBar, index);
            this.propertyBar.setCurrentTab(PropertyBarImpl.getCurrentTabIndex(this.propertyBar));
        }
    }
}
