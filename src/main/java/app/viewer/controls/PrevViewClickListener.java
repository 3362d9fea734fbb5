package app.viewer.controls;

import android.os.Message;
import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class PrevViewClickListener implements View.OnClickListener {
    public final GotoPagePanel owner;

    public PrevViewClickListener(GotoPagePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only a loaded document has a tool handler to drop; the active tool is cleared before
        // navigating.
        if (GotoPagePanel.getViewCtrl(owner).getDoc() != null) {
            if (((UIExtensionsManager) GotoPagePanel.getViewCtrl(owner).getUIExtensionsManager()).getCurrentToolHandler() != null) {
                ((UIExtensionsManager) GotoPagePanel.getViewCtrl(owner).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }
        // Button visibility is read only after the move, so it reflects the history as it is after
        // going back.
        GotoPagePanel.getViewCtrl(owner).gotoPrevView();
        GotoPagePanel.invokeClearSelection(owner);
        if (GotoPagePanel.getViewCtrl(owner).hasPrevView()) {
            GotoPagePanel.getPrevButton(owner).setVisibility(View.VISIBLE);
        } else {
            GotoPagePanel.getPrevButton(owner).setVisibility(View.GONE);
        }

        if (GotoPagePanel.getViewCtrl(owner).hasNextView()) {
            GotoPagePanel.getNextButton(owner).setVisibility(View.VISIBLE);
        } else {
            GotoPagePanel.getNextButton(owner).setVisibility(View.GONE);
        }
        // The panel handler is notified last, once both buttons match the new state.
        Message msg = new Message();
        msg.what = 200;
        GotoPagePanel.getHandler(owner).sendMessage(msg);
    }
}
