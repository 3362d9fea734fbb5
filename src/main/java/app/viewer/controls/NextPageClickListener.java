package app.viewer.controls;

import android.os.Message;
import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class NextPageClickListener implements View.OnClickListener {
    public final GotoPagePanel viewer;

    public NextPageClickListener(GotoPagePanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View arg0) {
        // With a document open and a tool active, the tool is cleared first so it does not carry
        // over to the next view.
        if (!(GotoPagePanel.getViewCtrl(this.viewer).getDoc() == null || ((UIExtensionsManager) GotoPagePanel.getViewCtrl(this.viewer).getUIExtensionsManager()).getCurrentToolHandler() == null)) {
            ((UIExtensionsManager) GotoPagePanel.getViewCtrl(this.viewer).getUIExtensionsManager()).setCurrentToolHandler(null);
        }
        GotoPagePanel.getViewCtrl(this.viewer).gotoNextView();
        // Selection is cleared after moving, not before.
        GotoPagePanel.invokeClearSelection(this.viewer);
        // Buttons are recomputed after the move, so next disappears once there is no further view.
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
        // Message 200 schedules the auto-hide of the controls.
        Message msg = new Message();
        msg.what = 200;
        GotoPagePanel.getHandler(this.viewer).sendMessage(msg);
    }
}
