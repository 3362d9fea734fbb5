package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Handles a click on one tab by finding that tab's index among the children of JlJllllllJ1li and
 * switching to it.
 */
public class TabClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public TabClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Stays 0 if the clicked view is not a child, so an unknown view selects the first tab.
        int index = 0;
        for (int i = 0; i < PropertyBarImpl.JlJllllllJ1li(this.propertyBar).getChildCount(); i++) {
            if (v == PropertyBarImpl.JlJllllllJ1li(this.propertyBar).getChildAt(i)) {
                index = i;
            }
        }
        // Clicking the tab that is already current does nothing.
        if (PropertyBarImpl.illllll1JlJiJ(this.propertyBar) != index) {
            // Holds the container at its current measured height, with width -1 (match parent),
            // before the tab changes.
            PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).setLayoutParams(new LinearLayout.LayoutParams(-1, PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).getMeasuredHeight()));
            PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar, index);
            this.propertyBar.setCurrentTab(PropertyBarImpl.illllll1JlJiJ(this.propertyBar));
        }
    }
}
