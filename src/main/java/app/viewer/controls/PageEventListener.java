package app.viewer.controls;

import android.os.Message;

import com.mivabex.sdk.OFDViewCtrl;

/**
 * Keeps the page-number panel and the prev/next buttons in step with page events from the view
 * control.
 */
public class PageEventListener implements OFDViewCtrl.IPageEventListener {
    public final GotoPagePanel viewer;

    public PageEventListener(GotoPagePanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageChanged(int old, int cur) {
        GotoPagePanel.getPageNumberLayout(this.viewer).setEnabled(true);
        // cur is zero-based and the display is one-based, so index 0 on a 12-page document shows
        // "1/12".
        int curPage = cur + 1;
        String hint = curPage + "/" + GotoPagePanel.getViewCtrl(this.viewer).getPageCount();
        GotoPagePanel.getCurrentPageText(this.viewer).setText(curPage + "");
        GotoPagePanel.getTotalPagesText(this.viewer).setText("/" + GotoPagePanel.getViewCtrl(this.viewer).getPageCount());
        // The input hint is refreshed only while the panel is not held visible.
        if (!GotoPagePanel.isKeepVisible(this.viewer)) {
            GotoPagePanel.getPageInput(this.viewer).setHint(hint);
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE.
        if (GotoPagePanel.getViewCtrl(this.viewer).hasPrevView()) {
            GotoPagePanel.getPrevButton(this.viewer).setVisibility(0);
        } else {
            GotoPagePanel.getPrevButton(this.viewer).setVisibility(8);
        }
        if (GotoPagePanel.getViewCtrl(this.viewer).hasNextView()) {
            GotoPagePanel.getNextButton(this.viewer).setVisibility(0);
        } else {
            GotoPagePanel.getNextButton(this.viewer).setVisibility(8);
        }
        // Reveals the panel only when page numbers are enabled and it is not already visible.
        if (GotoPagePanel.getViewCtrl(this.viewer).isPageNumberEnable() && GotoPagePanel.getClosedPanel(this.viewer).getVisibility() != 0) {
            GotoPagePanel.invokeShowClosedPanel(this.viewer);
            GotoPagePanel.getClosedPanel(this.viewer).setVisibility(0);
        }
        // Message 200 makes PageNavHandler schedule the auto-hide; it is skipped when the page
        // index is unchanged.
        if (old != cur) {
            Message msg = new Message();
            msg.what = 200;
            GotoPagePanel.getHandler(this.viewer).sendMessage(msg);
        }
    }

    @Override
    public void onPageJumped() {
        if (GotoPagePanel.getViewCtrl(this.viewer).hasPrevView()) {
            GotoPagePanel.getPrevButton(this.viewer).setVisibility(0);
        } else {
            GotoPagePanel.getPrevButton(this.viewer).setVisibility(8);
        }
        if (GotoPagePanel.getViewCtrl(this.viewer).hasNextView()) {
            GotoPagePanel.getNextButton(this.viewer).setVisibility(0);
        } else {
            GotoPagePanel.getNextButton(this.viewer).setVisibility(8);
        }
        if (GotoPagePanel.getViewCtrl(this.viewer).isPageNumberEnable() && GotoPagePanel.getClosedPanel(this.viewer).getVisibility() != 0) {
            GotoPagePanel.getClosedPanel(this.viewer).setVisibility(0);
        }
        // Unlike onPageChanged, a jump always posts message 200.
        Message msg = new Message();
        msg.what = 200;
        GotoPagePanel.getHandler(this.viewer).sendMessage(msg);
    }

    @Override
    public void onPageVisible(int pageIndex) {
    }

    @Override
    public void onPageInvisible(int pageIndex) {
    }
}
