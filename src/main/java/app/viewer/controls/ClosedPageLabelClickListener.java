/*
 * Opens the go-to-page input when the collapsed label is tapped. It drops any active tool, swaps
 * the closed panel for the opened one, and prepares the input for typing.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;

public class ClosedPageLabelClickListener implements View.OnClickListener {
    public final GotoPageModule panel;

    public ClosedPageLabelClickListener(
            GotoPageModule panel
    ) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        LogUtil.d("jucf", "mClosedPageLabel onclick() is called!");
        // The tool reset runs only with a document loaded; the panel swap below runs either way.
        if (GotoPageModule.getViewCtrl(panel).getDoc() != null) {
            UIExtensionsManager manager = (UIExtensionsManager) GotoPageModule.getViewCtrl(panel).getUIExtensionsManager();
            if (manager.getCurrentToolHandler() != null) {
                manager.setCurrentToolHandler(null);
            }
        }
        GotoPageModule.hideClosedPanel(panel);
        GotoPageModule.setKeepVisible(panel, false);
        int currentIndex = GotoPageModule.getViewCtrl(panel).getCurrentPage();
        // Passing the same index as old and new page reports the current page again without
        // moving.
        GotoPageModule.getPageEventListener(panel).onPageChanged(currentIndex, currentIndex);
        GotoPageModule.showOpenedPanel(panel);
        GotoPageModule.getPageInput(panel).selectAll();
        GotoPageModule.getPageInput(panel).requestFocus();
        GotoPageModule.getInputMethodManager(panel).showSoftInput(GotoPageModule.getPageInput(panel), 0);
        // The text is cleared after selectAll and focus, so the field opens empty with the soft
        // keyboard up.
        GotoPageModule.getPageInput(panel).setText("");
        GotoPageModule.refreshVisibility(panel);
    }
}
