/*
 * Steps the document view back to its previous view on click. It then clears the module's
 * selection and shows or hides the previous and next buttons, depending on whether history remains
 * in each direction. Finally it sends message 200 to the module's handler.
 */
package app.viewer.controls;

import android.os.Message;
import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class PrevViewClickListener implements View.OnClickListener {
    public final GotoPageModule owner;

    public PrevViewClickListener(GotoPageModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // With a document open, any active tool handler is cleared before the jump back.
        if (GotoPageModule.getViewCtrl(owner).getDoc() != null) {
            if (((UIExtensionsManager) GotoPageModule.getViewCtrl(owner).getUIExtensionsManager()).getCurrentToolHandler() != null) {
                ((UIExtensionsManager) GotoPageModule.getViewCtrl(owner).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }
        GotoPageModule.getViewCtrl(owner).gotoPrevView();
        GotoPageModule.clearSelection(owner);
        // Visibility is computed after gotoPrevView, so landing on the oldest entry hides the
        // previous button.
        if (GotoPageModule.getViewCtrl(owner).hasPrevView()) {
            GotoPageModule.getPrevButton(owner).setVisibility(View.VISIBLE);
        } else {
            GotoPageModule.getPrevButton(owner).setVisibility(View.GONE);
        }

        if (GotoPageModule.getViewCtrl(owner).hasNextView()) {
            GotoPageModule.getNextButton(owner).setVisibility(View.VISIBLE);
        } else {
            GotoPageModule.getNextButton(owner).setVisibility(View.GONE);
        }
        // The fresh Message carries only the what code 200, with no arguments or object set.
        Message msg = new Message();
        msg.what = 200;
        GotoPageModule.getHandler(owner).sendMessage(msg);
    }
}
