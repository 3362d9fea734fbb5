package app.ofd.core.annot.info;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;

import app.ofd.freetext.util.AnnotEvent;

/**
 * Finishes a delete: notifies listeners of DELETE and records the action on one history stack.
 */
public class DeleteAnnotCallback implements AnnotEvent.AnnotEventListener {

    public final AnnotAction annot;
    public final boolean isRedo;
    public final OFDViewCtrl viewCtrl;
    public final AbstractAnnotModule module;

    public DeleteAnnotCallback(AbstractAnnotModule module, AnnotAction annot, boolean isRedo, OFDViewCtrl viewCtrl) {
        this.module = module;
        this.annot = annot;
        this.isRedo = isRedo;
        this.viewCtrl = viewCtrl;
    }


    @Override
    public void onUndoCallback(AnnotEvent event, boolean success) {
        LogUtil.d(AbstractAnnotModule.getTag(), "deleteAnnotate success==" + success);
        if (!success) {
            LogUtil.e(AbstractAnnotModule.getTag(), "deleteAnnotate failed!!!");
        }
        // Runs even when success is false; a failure is only logged, and the action is still
        // notified and stacked.
        annot.notifyAction(AnnotAction.ActionCallback.DELETE);
        // isRedo picks the stack: true goes to redo, false goes to undo with completable false.
        if (isRedo) {
            module.addRedoAnnotate(annot);
        } else {
            module.addUndoAnnotate(annot, false);
        }

        int pageIndex = annot.getPageIndex();
        AppStorageManager.deleteBackImgCache(viewCtrl.getContext(), viewCtrl.getDoc().getFilePath(), pageIndex);
    }
}
