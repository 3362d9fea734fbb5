/*
 * Runs when the stamp-add event reports back. If the stamp's page is visible, it repaints the
 * stamp's area. On success it also wraps the stamp in an ADD AnnotAction, executes it and
 * registers it with the stamp module and with the UI manager's undo handling. On failure only the
 * repaint can happen.
 */
package app.annotation;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.inksign.InkSignature;

import app.ofd.freetext.util.AnnotEvent;
import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;

/**
 * 签章添加完成回调，在印章创建后刷新视图中的印章区域并记录撤销状态。
 *
 * @see StampModule
 * @see AnnotAction
 */
public class InkSignAddStampTask implements AnnotEvent.AnnotEventListener {

    public final InkSignature signature;
    public final int pageIndex;
    public final Stamp stamp;

    public InkSignAddStampTask(InkSignature signature, int index, Stamp stamp) {
        this.signature = signature;
        this.pageIndex = index;
        this.stamp = stamp;
    }

    /**
     * The refresh below runs whatever the success flag says; the undo registration runs only on success.
     */
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        LogUtil.d(InkSignature.i1llllllllllllliJllllllJ(), "eventTask is callback");
        boolean pageVisible = InkSignature.i1llllllllllllliJllllllJ(signature).isPageVisible(pageIndex);
        // Pages not on screen skip the repaint. SDK errors while reading or converting the rect
        // are only printed, and the undo step still runs.
        if (pageVisible) {
            try {
                RectF rect = stamp.getRect();
                InkSignature.i1llllllllllllliJllllllJ(signature).convertPdfRectToPageViewRect(rect, rect, pageIndex);
                Rect r = new Rect();
                // roundOut widens to whole pixels, and inset(-10,-10) grows the rect by 10 on each
                // side. For example, left 100.4 and right 150.2 become 100..151, then 90..161.
                rect.roundOut(r);
                r.inset(-10, -10);
                InkSignature.i1llllllllllllliJllllllJ(signature).refresh(pageIndex, r);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            return;
        }
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) InkSignature.i1llllllllllllliJllllllJ(signature).getUIExtensionsManager();
        AbstractAnnotModule stampModule = (StampModule) uiExtensionsManager.getModuleByName("Stamp Module");
        AnnotAction addUndoItem = new AnnotAction(InkSignature.i1illllll1Jlllllllll1lllllll(signature), InkSignature.i1llllllllllllliJllllllJ(signature), stamp, AnnotAction.ActionCallback.ADD);
        // The action is executed before it is recorded. The module is handed to the UI manager
        // only after the item has been added to it.
        addUndoItem.execute();
        stampModule.addUndoAnnotate(addUndoItem);
        uiExtensionsManager.addUndoModule(stampModule, true);
    }
}
