/*
 * Hides the soft keyboard for the page input and sets the panel's keep-visible flag, acting only
 * on the first click after the flag was cleared.
 */
package app.viewer.controls;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputClickListener implements View.OnClickListener {
    public final GotoPageModule panel;

    public SoftInputClickListener(
            GotoPageModule panel
    ) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Once the flag is set, later clicks do nothing until ClosedPageLabelClickListener sets it
        // back to false.
        if (!GotoPageModule.isKeepVisible(panel)) {
            GotoPageModule.setKeepVisible(panel, true);
            InputMethodManager manager = (InputMethodManager)
                    GotoPageModule.getPageInput(panel).getContext().getApplicationContext().getSystemService("input_method");
            manager.hideSoftInputFromWindow(GotoPageModule.getPageInput(panel).getWindowToken(), 0);
            GotoPageModule.refreshVisibility(panel);
        }
    }
}
