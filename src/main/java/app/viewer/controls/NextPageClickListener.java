/*
 * Handles a tap on the next-view control. When a document is open and a tool handler is active, it
 * drops that handler first. It then advances the viewer to its next view and clears the selection.
 * It shows or hides the previous and next buttons to match the remaining view history, and posts
 * message 200 so the navigation handler restarts its auto-hide.
 */
package app.viewer.controls;

import android.os.Message;
import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class NextPageClickListener implements View.OnClickListener {
    public final GotoPageModule viewer;

    public NextPageClickListener(GotoPageModule viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View arg0) {
        // The tool handler is reset only when both a document and a current handler exist, so a
        // tap with no document skips this step and goes straight to navigation.
        if (!(GotoPageModule.getViewCtrl(this.viewer).getDoc() == null || ((UIExtensionsManager) GotoPageModule.getViewCtrl(this.viewer).getUIExtensionsManager()).getCurrentToolHandler() == null)) {
            ((UIExtensionsManager) GotoPageModule.getViewCtrl(this.viewer).getUIExtensionsManager()).setCurrentToolHandler(null);
        }
        GotoPageModule.getViewCtrl(this.viewer).gotoNextView();
        GotoPageModule.clearSelection(this.viewer);
        if (GotoPageModule.getViewCtrl(this.viewer).hasPrevView()) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so each button is shown only while
            // the viewer reports view history in that direction.
            GotoPageModule.getPrevButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getPrevButton(this.viewer).setVisibility(8);
        }
        if (GotoPageModule.getViewCtrl(this.viewer).hasNextView()) {
            GotoPageModule.getNextButton(this.viewer).setVisibility(0);
        } else {
            GotoPageModule.getNextButton(this.viewer).setVisibility(8);
        }
        // PageNavHandler turns message 200 into a scheduleAutoHide call, so the controls stay up
        // for a while after the tap.
        Message msg = new Message();
        msg.what = 200;
        GotoPageModule.getHandler(this.viewer).sendMessage(msg);
    }
}
