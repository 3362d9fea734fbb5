/*
 * Before the view control recovers a document, the link handler reached through the module drops
 * any selected link, so no selection carries over into recovery. A missing handler is skipped, and
 * the notice after recovery is ignored.
 */
package app.ui.fragment.AnnotMenu2.link;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.link.LinkModule;

/** Drops a selected link before the view control recovers its document. */
public class RecoveryEventListener implements OFDViewCtrl.IRecoveryEventListener {
    public final LinkModule module;

    public RecoveryEventListener(LinkModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        LinkAnnotHandler handler = LinkModule.annotHandlerOf(module);
        if (handler != null) {
            handler.deselect();
        }
    }

    @Override
    public void onRecovered() {
    }
}
