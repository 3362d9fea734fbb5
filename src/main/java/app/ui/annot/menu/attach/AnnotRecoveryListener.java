/*
 * Before the SDK view recovers, closes the annotation menu and property bar that
 * FileAttachmentModule.getHelper returns for the module, if they are showing; after recovery it
 * does nothing.
 */
package app.ui.annot.menu.attach;

import com.mivabex.sdk.OFDViewCtrl;

public class AnnotRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final FileAttachmentModule dialog;

    public AnnotRecoveryListener(FileAttachmentModule dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWillRecover() {
        // Each popup is checked for null before isShowing, so a helper that never created a menu
        // or bar is skipped rather than failing.
        if (FileAttachmentModule.getHelper(dialog).getAnnotMenu() != null && FileAttachmentModule
            .getHelper(dialog).getAnnotMenu().isShowing()) {
            FileAttachmentModule.getHelper(dialog).getAnnotMenu().dismiss();
        }
        if (FileAttachmentModule.getHelper(dialog).getPropertyBar() != null && FileAttachmentModule.getHelper(dialog).getPropertyBar().isShowing()) {
            FileAttachmentModule.getHelper(dialog).getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {

    }
}
