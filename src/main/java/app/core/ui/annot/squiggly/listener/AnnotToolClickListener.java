/*
 * Click handler that first closes the host's menu, then makes the host the current tool handler on
 * the view control's UI extensions manager, so further touches go to it.
 */
package app.core.ui.annot.squiggly.listener;

import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class AnnotToolClickListener implements android.view.View.OnClickListener {
    public final RemoveAnnotCallback host;

    public AnnotToolClickListener(RemoveAnnotCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.dismissMenu();
        ((UIExtensionsManager) RemoveAnnotCallback.getViewCtrl(this.host).getUIExtensionsManager()).setCurrentToolHandler(this.host);
    }
}
