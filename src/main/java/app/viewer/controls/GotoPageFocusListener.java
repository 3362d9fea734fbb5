/*
 * When the page input field loses focus, hides the soft keyboard and has the goto-page module stay
 * visible and refresh its visibility.
 */
package app.viewer.controls;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 跳转页码聚焦监听
 */
public class GotoPageFocusListener implements View.OnFocusChangeListener {
    public final GotoPageModule panel;

    public GotoPageFocusListener(GotoPageModule panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A gain of focus, and events from any other view, are ignored.
        if (GotoPageModule.getPageInput(panel) == v && !hasFocus) {
            InputMethodManager imm = (InputMethodManager) GotoPageModule.getPageInput(panel).getContext()
                    .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GotoPageModule.getPageInput(panel).getWindowToken(), 0);

            // Keep-visible is set before the refresh so that the refresh sees the new flag.
            GotoPageModule.setKeepVisible(panel, true);
            GotoPageModule.refreshVisibility(panel);
        }
    }
}
