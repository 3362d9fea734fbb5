/*
 * Handles a failed seal picture: deactivates the seal module, turns off continuous creation,
 * clears sign state, removes the current tool handler and shows an error toast.
 */
package app.seal.tool;

import android.content.Context;
import android.widget.Toast;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;

public class SealFailureTask implements Runnable {
    public final SealToolHandler handler;

    public SealFailureTask(SealToolHandler handler) {
        this.handler=handler;
    }

    @Override
    public void run() {
        this.handler.mSealModule.onDeactivate();
        this.handler.createContinue=false;
        this.handler.clearDate();
        ((UIExtensionsManager) this.handler.viewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
        Context context = this.handler.context;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(R.string.seal_pic_error), 0).show();
    }
}
