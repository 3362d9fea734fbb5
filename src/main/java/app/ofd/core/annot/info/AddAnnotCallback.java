/*
 * Listener run after an annotation is added. When the event carries an annotation, it links the
 * action's unique ID to the new one in the module and clears the cached background image of the
 * new annotation's page. It then binds the new annotation to the action, commits it and notifies
 * ADD. Finally it pushes the action on the redo stack when isUndo is set, and on the undo stack
 * otherwise. The success flag is only logged.
 */
package app.ofd.core.annot.info;

import annot.info.AnnotAction;
import app.ui.fragment.annot.info.AbstractModule;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;

import app.ofd.freetext.util.AnnotEvent;

public class AddAnnotCallback implements AnnotEvent.AnnotEventListener {

    public final boolean isUndo;

    public final AnnotAction annot;
    public final OFDViewCtrl viewCtrl;
    public final AbstractModule module;


    public AddAnnotCallback(AbstractModule module,
                            boolean isUndo,
                            AnnotAction annot,
                            OFDViewCtrl viewCtrl) {
        this.module = module;
        this.isUndo = isUndo;
        this.annot = annot;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        LogUtil.d(AbstractModule.getTag(), "isUndo==" + isUndo + ",addAnnotate success=" + success);
        if (event != null && event.annot != null) {

            LogUtil.d(AbstractModule.getTag(), "add uniqueID== " + annot.getUniqueId());
            try {
                LogUtil.d(AbstractModule.getTag(), "add 2 uniqueID== " + event.annot.getUniqueID());
                // Both IDs are read here, before setAnnot below replaces the action's annotation.
                // An OFDException at any step in this block skips the rest of the block but not
                // the commit and stacking that follow.
                AbstractModule.updateUUID(
                        module,
                        annot.getUniqueId(),
                        event.annot.getUniqueID());
                int pageIndex = event.annot.getPage().getIndex();
                AppStorageManager.deleteBackImgCache(
                        viewCtrl.getContext(),
                        viewCtrl.getDoc().getFilePath(),
                        pageIndex);
            } catch (OFDException e) {
                e.printStackTrace();
            }

            annot.setAnnot(event.annot);
            annot.commit();
            annot.notifyAction(AnnotAction.ActionCallback.ADD);
            if (isUndo) {
                module.addRedoAnnotate(annot);
            } else {
                module.addUndoAnnotate(annot, false);
            }
        } else {
            LogUtil.e(AbstractModule.getTag(), "event is null || event.annot is null");
        }
    }
}
