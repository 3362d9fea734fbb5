package app.viewer.controls;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;

public class ClosedPageLabelClickListener implements View.OnClickListener {
    public final GotoPagePanel panel;

    public ClosedPageLabelClickListener(
            GotoPagePanel panel
    ) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Opens the go-to-page panel from its collapsed label.
        LogUtil.d("jucf", "mClosedPageLabel onclick() is called!");
        if (GotoPagePanel.getViewCtrl(panel).getDoc() != null) {
            UIExtensionsManager manager = (UIExtensionsManager) GotoPagePanel.getViewCtrl(panel).getUIExtensionsManager();
            // Any active tool is dropped, but only when a document is open.
            if (manager.getCurrentToolHandler() != null) {
                manager.setCurrentToolHandler(null);
            }
        }
        GotoPagePanel.hideClosedPanel(panel);
        GotoPagePanel.setKeepVisible(panel, false);
        int currentIndex = GotoPagePanel.getViewCtrl(panel).getCurrentPage();
        // Old and new index are equal, so listeners refresh without a page move.
        GotoPagePanel.getPageEventListener(panel).onPageChanged(currentIndex, currentIndex);
        GotoPagePanel.invokeShowOpenedPanel(panel);
        GotoPagePanel.getPageInput(panel).selectAll();
        GotoPagePanel.getPageInput(panel).requestFocus();
        // Focus is requested first so the keyboard attaches to the input.
        GotoPagePanel.getInputMethodManager(panel).showSoftInput(GotoPagePanel.getPageInput(panel), 0);
        // The field always opens empty.
        GotoPagePanel.getPageInput(panel).setText("");
        GotoPagePanel.invokeRefreshVisibility(panel);
    }
}
