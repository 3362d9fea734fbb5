/*
 * Opens the page-number input of a GotoPageModule on click, but ignores clicks that AppUtil
 * reports as a fast double click.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

public class GuardedClickListener implements View.OnClickListener {
    public final GotoPageModule owner;

    public GuardedClickListener(GotoPageModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Returning early drops the second tap, so gotoInputPage does not run twice in quick
        // succession.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        GotoPageModule.gotoInputPage(owner);
    }
}
