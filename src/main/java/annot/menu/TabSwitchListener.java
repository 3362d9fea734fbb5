package annot.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Switches to the tab whose view was clicked. It uses the view's child index within JlJllllllJ1li.
 */
public class TabSwitchListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public TabSwitchListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Stays 0 if the clicked view is not a child, so the first tab is chosen.
        int position = 0;
        for (int i = 0; i < PropertyBarImpl.JlJllllllJ1li(this.propertyBar).getChildCount(); i++) {
            if (v == PropertyBarImpl.JlJllllllJ1li(this.propertyBar).getChildAt(i)) {
                position = i;
            }
        }
        // Acts only when the clicked tab differs from illllll1JlJiJ.
        if (PropertyBarImpl.illllll1JlJiJ(this.propertyBar) != position) {
            // Fixes the container at its measured height, with width -1 (match parent), before the
            // tab index changes.
            PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).setLayoutParams(new LinearLayout.LayoutParams(-1, PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).getMeasuredHeight()));
            PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar, position);
            this.propertyBar.setCurrentTab(PropertyBarImpl.illllll1JlJiJ(this.propertyBar));
        }
    }
}
