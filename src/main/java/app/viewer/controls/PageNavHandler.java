/*
 * Receives the messages posted by the page listeners and the next-view click. Message 100 hides
 * whichever navigation controls are showing, and message 200 hands off to the module's
 * scheduleAutoHide. Any other code is ignored.
 */
package app.viewer.controls;

import android.os.Handler;
import android.os.Message;

public class PageNavHandler implements Handler.Callback {
    public final GotoPageModule viewer;

    public PageNavHandler(GotoPageModule viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each button is only set to GONE (8) when it is currently VISIBLE (0), and the closed
        // panel is hidden only when page numbers are enabled.
        switch (msg.what) {
            // hides the page navigation controls
            case 100:
                if (GotoPageModule.getPrevButton(this.viewer).getVisibility() == 0) {
                    GotoPageModule.getPrevButton(this.viewer).setVisibility(8);
                }
                if (GotoPageModule.getNextButton(this.viewer).getVisibility() == 0) {
                    GotoPageModule.getNextButton(this.viewer).setVisibility(8);
                }
                if (GotoPageModule.getViewCtrl(this.viewer).isPageNumberEnable() && GotoPageModule.getClosedPanel(this.viewer).getVisibility() == 0) {
                    GotoPageModule.getClosedPanel(this.viewer).setVisibility(8);
                }
                break;
            case 200:
                GotoPageModule.scheduleAutoHide(this.viewer);
                break;
        }
        // Returning true marks every message as handled, including unrecognised codes.
        return true;
    }
}
