/*
 * Empties the page-number input of a GotoPageModule when clicked, ignoring taps that
 * AppUtil.isFastDoubleClick reports as too quick.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

public class ClearTextClickListener implements View.OnClickListener {
    public final GotoPageModule panel;

    public ClearTextClickListener(
            GotoPageModule panel
    ) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        // Does nothing when the panel has no input field yet.
        if (GotoPageModule.getPageInput(panel) != null) {
            GotoPageModule.getPageInput(panel).setText("");
        }
    }
}
