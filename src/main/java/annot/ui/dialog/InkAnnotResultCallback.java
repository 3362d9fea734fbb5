/*
 * Click handler that resets the host's annot handler and then makes the host the current tool
 * handler of the view's extensions manager.
 */
package annot.ui.dialog;

import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class InkAnnotResultCallback implements View.OnClickListener {

    public final DocEventHandler host;

    public InkAnnotResultCallback(DocEventHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The reset happens before the host is set as the active tool handler.
        DocEventHandler.getAnnotHandler(host).reset();
        ((UIExtensionsManager) DocEventHandler.getPdfViewCtrl(host).getUIExtensionsManager()).setCurrentToolHandler(host);
    }
}
