/*
 * Removes the current tool handler and clears the signer's sign state after a sign whose result
 * was not 0.
 */
package app.seal.tool;

import com.mivabex.uiextensions.UIExtensionsManager;

public class ToolResetTask implements Runnable {
       public final SealSignTask signTask;

      public ToolResetTask(SealSignTask task) {
        this.signTask = task;
    }

    @Override
    public void run() {
        (
                (UIExtensionsManager) this.signTask.signer.viewCtrl.getUIExtensionsManager()
        ).setCurrentToolHandler(null);
        this.signTask.signer.clearDate();
    }
}
