/*
 * Listener run after an annotation is deleted. On success it notifies DELETE, pushes the action on
 * the redo stack when isRedo is set and on the undo stack otherwise, then clears the cached
 * background image of that page.
 */
package app.ofd.core.annot.info;

import annot.info.AnnotAction;
import app.ui.fragment.annot.info.AbstractModule;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;

import app.ofd.freetext.util.AnnotEvent;

public class DeleteAnnotCallback implements AnnotEvent.AnnotEventListener {

    public final AnnotAction annot;
    public final boolean isRedo;
    public final OFDViewCtrl viewCtrl;
    public final AbstractModule module;

    public DeleteAnnotCallback(AbstractModule module, AnnotAction annot, boolean isRedo, OFDViewCtrl viewCtrl) {
        this.module = module;
        this.annot = annot;
        this.isRedo = isRedo;
        this.viewCtrl = viewCtrl;
    }


    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        LogUtil.d(AbstractModule.getTag(), "deleteAnnotate success==" + success);
        if (!success) {
            LogUtil.e(AbstractModule.getTag(), "deleteAnnotate failed!!!");
            return;
        }
        // Runs only when success is true; a failure is logged, and the action is not
        // notified or stacked.
        annot.notifyAction(AnnotAction.ActionCallback.DELETE);
        if (isRedo) {
            module.addRedoAnnotate(annot);
        } else {
            module.addUndoAnnotate(annot, false);
        }

        // The page index comes from the action itself, because the event is never read in this
        // method.
        int pageIndex = annot.getPageIndex();
        AppStorageManager.deleteBackImgCache(viewCtrl.getContext(), viewCtrl.getDoc().getFilePath(), pageIndex);
    }
}
