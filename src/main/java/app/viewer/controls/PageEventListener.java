/*
 * Keeps the page-navigation overlay in step with the document viewer's page events. On a page
 * change it fills in the current-page and total-page texts. It also shows the prev/next buttons
 * according to the view history and, when page numbers are enabled, reveals the closed panel. A
 * jump does the same button and panel work. Each real change or jump posts message 200 so the
 * handler restarts its auto-hide timer.
 */
package app.viewer.controls;

import android.os.Message;

import com.mivabex.sdk.OFDViewCtrl;

public class PageEventListener implements OFDViewCtrl.IPageEventListener {
    public final GotoPageModule viewer;

    public PageEventListener(GotoPageModule viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageChanged(int old, int cur) {
        GotoPageModule.getPageNumberLayout(this.viewer).setEnabled(true);
        // Page indices arrive zero-based, so the shown number is one higher; for example, cur 0 in
        // a 12-page document gives the text "1" and the hint "1/12".
        int curPage = cur + 1;
        String hint = curPage + "/" + GotoPageModule.getViewCtrl(this.viewer).getPageCount();
        GotoPageModule.getCurrentPageText(this.viewer).setText(curPage + "");
        GotoPageModule.getTotalPagesText(this.viewer).setText("/" + GotoPageModule.getViewCtrl(this.viewer).getPageCount());
        // The input hint is only refreshed while keep-visible is off.
        if (!GotoPageModule.isKeepVisible(this.viewer)) {
            GotoPageModule.getPageInput(this.viewer).setHint(hint);
        }
        if (GotoPageModule.getViewCtrl(this.viewer).hasPrevView()) {
            GotoPageModule.getPrevButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getPrevButton(this.viewer).setVisibility(8);
        }
        if (GotoPageModule.getViewCtrl(this.viewer).hasNextView()) {
            GotoPageModule.getNextButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getNextButton(this.viewer).setVisibility(8);
        }
        // The panel is revealed only when page numbers are enabled and it is not already VISIBLE
        // (0); unlike the jump path, showClosedPanel is also called here before the visibility is
        // set.
        if (GotoPageModule.getViewCtrl(this.viewer).isPageNumberEnable() && GotoPageModule.getClosedPanel(this.viewer).getVisibility() != 0) {
            GotoPageModule.showClosedPanel(this.viewer);
            GotoPageModule.getClosedPanel(this.viewer).setVisibility(0);
        }
        // The auto-hide message is skipped when the event reports the same page as before, for
        // example a refresh of page 3 to page 3.
        if (old != cur) {
            Message msg = new Message();
            msg.what = 200;
            GotoPageModule.getHandler(this.viewer).sendMessage(msg);
        }
    }

    @Override
    public void onPageJumped() {
        if (GotoPageModule.getViewCtrl(this.viewer).hasPrevView()) {
            GotoPageModule.getPrevButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getPrevButton(this.viewer).setVisibility(8);
        }
        if (GotoPageModule.getViewCtrl(this.viewer).hasNextView()) {
            GotoPageModule.getNextButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getNextButton(this.viewer).setVisibility(8);
        }
        if (GotoPageModule.getViewCtrl(this.viewer).isPageNumberEnable() && GotoPageModule.getClosedPanel(this.viewer).getVisibility() != 0) {
            GotoPageModule.getClosedPanel(this.viewer).setVisibility(0);
        }
        // A jump always posts message 200, with no old/current comparison.
        Message msg = new Message();
        msg.what = 200;
        GotoPageModule.getHandler(this.viewer).sendMessage(msg);
    }

    /**
     * Per-page visibility events are accepted but ignored here.
     */
    @Override
    public void onPageVisible(int pageIndex) {
    }

    @Override
    public void onPageInvisible(int pageIndex) {
    }
}
