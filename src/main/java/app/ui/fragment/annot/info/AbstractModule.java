/*
 * Keeps per-module undo and redo histories of annotation actions as two stacks of AnnotAction, and
 * replays them through the AnnotHandler from getAnnotHandler. undo pops the undo stack and
 * dispatches on the action's flag: ADD becomes a delete, DELETE an add, and MODIFY a property
 * swap. redo does the same from the redo stack. Each push or pop that changes a stack tells every
 * registered UndoRedoListener whether that stack still has entries. The stack methods synchronize
 * on the module, and the add, modify and delete callbacks are built with this module.
 */
package app.ui.fragment.annot.info;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.annots.AbstractToolHandler;

import annot.info.AnnotAction;
import app.ofd.core.annot.info.AddAnnotCallback;
import app.ofd.core.annot.info.DeleteAnnotCallback;
import app.reader.ui.annot.AnnotHandler;

import java.util.ArrayList;
import java.util.Stack;

public abstract class AbstractModule implements Module {
    /**
     * Log tag for every LogUtil call in this class, also returned by getTag.
     */
    public static String TAG
            = "i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ.JJ1Jllllllli1illllll";
    /**
     * Single optional receiver of onActive and onDeactivate; while null, those calls do nothing.
     */
    public annot.info.ActivateListener activateListener;
    /**
     * Observers of stack state, notified in list order; registerStatusRedoUndoCallback adds a
     * listener only if it is not already present.
     */
    public ArrayList<UndoRedoListener> undoRedoListeners
            = new ArrayList<>();

    /**
     * Pushed by addRedoAnnotate, which modifyAnnotate calls when isRedo is true. Emptied by
     * clearRedo whenever an undo entry is added with isRestartRedo set.
     */
    public final Stack<AnnotAction> redoAnnotations = new Stack<>();

    /**
     * modifyAnnotate pushes here without clearing redo, while the one-argument addUndoAnnotate
     * clears redo first.
     */
    public final Stack<AnnotAction> undoAnnotations = new Stack<>();

    public static String getTag() {
        return TAG;
    }

    /**
     * Calls prepare on the action before removal, then asks the handler to remove its annot.
     * isRefresh is only forwarded to DeleteAnnotCallback along with the action and view.
     */
    public final void deleteAnnotate(OFDViewCtrl pdfViewCtrl, AnnotAction activeAnnotate, boolean isRefresh) {
        activeAnnotate.prepare();
        AnnotHandler annotHandler = getAnnotHandler();
        if (null != annotHandler) {
            annotHandler.removeAnnot(activeAnnotate.getAnnot(), new DeleteAnnotCallback(this,activeAnnotate, isRefresh, pdfViewCtrl)
            );
        } else {
            LogUtil.e(TAG, "deleteAnnotate annotHandler is null!!!");
        }

    }

    public final void modifyAnnotate(OFDViewCtrl pdfViewCtrl, AnnotAction activeAnnotate, boolean isRedo) {
        LogUtil.d(TAG, "------------- modifyAnnotate --------------------");
        // A fresh MODIFY action wraps the same annot to hold its current state, while
        // activeAnnotate keeps the properties to apply.
        final AnnotAction modifyActiveAnnot = new AnnotAction(pdfViewCtrl.getContext(), pdfViewCtrl, activeAnnotate.getAnnot(), AnnotAction.ActionCallback.MODIFY);//要修改的属性
        modifyActiveAnnot.prepare();// 把修改前的属性存入
        // From undo (isRedo true) the snapshot goes on the redo stack. From redo (false) it goes
        // on the undo stack without clearing redo, so the remaining redo entries survive.
        if (isRedo) {
            addRedoAnnotate(modifyActiveAnnot);
        } else {
            addUndoAnnotate(modifyActiveAnnot, false);
        }

        AnnotHandler annotHandler = getAnnotHandler();
        if (null != annotHandler) {
            // Applies activeAnnotate's stored properties to the annot; the listener is given the
            // snapshot action.
            annotHandler.modifyAnnot(activeAnnotate.getAnnot(), activeAnnotate.getProperties(), new app.ofd.core.annot.info.ModifyAnnotListener(this, pdfViewCtrl, modifyActiveAnnot));
        } else {
            LogUtil.e(TAG, "modifyAnnotate annotHandler is null!!!");
        }


    }

    /**
     * Also supplies the flag that clearRedo, addRedoAnnotate and popRedoAnnotate send to
     * listeners.
     */
    public boolean canRedo() {
        LogUtil.d(TAG, "canRedo() is called!redoAnnotations.size()=" + redoAnnotations.size());
        return (redoAnnotations.size() > 0);
    }

    public boolean canUndo() {
        LogUtil.d(TAG, "canUndo() is called!undoAnnotations.size()=" + undoAnnotations.size());
        return (undoAnnotations.size() > 0);
    }

    /**
     * 清空redo
     */
    public void clearRedo() {
        LogUtil.d(TAG, "清空重做 clearRedo() is called!");
        redoAnnotations.clear();
        // Listeners are told after clearing, so they always receive false here.
        notifyRedoStatus(canRedo());
    }


    public synchronized void addRedoAnnotate(AnnotAction activeAnnotate) {
        LogUtil.d(TAG, "添加重做 addRedoAnnotate is called!");
        redoAnnotations.push(activeAnnotate);
        notifyRedoStatus(canRedo());
    }

    public synchronized void addUndoAnnotate(AnnotAction activeAnnotate) {
        LogUtil.d(TAG, "添加撤销 addUndoAnnotate is called!");
        // Treats the action as new, so any pending redo history is discarded.
        addUndoAnnotate(activeAnnotate, true);
    }


    /**
     * 添加新的undo时，isRestartRedo为true则清空所有redo.
     */
    public synchronized void addUndoAnnotate(AnnotAction activeAnnotate, boolean isRestartRedo) {
        LogUtil.d(TAG, "添加撤销 addUndoAnnotate(ActiveAnnotate activeAnnotate,boolean restartRedo) is called!");
        LogUtil.d(TAG, "添加撤销 restartRedo==" + isRestartRedo);
        // Example: with undo [A] and redo [B], addUndoAnnotate(C, true) clears redo and listeners
        // get setRedoEnable(false); undo then becomes [A, C] and they get setUndoEnable(true).
        // With false, redo stays [B] and only the undo notice is sent.
        if (canRedo() && isRestartRedo) {
            clearRedo();
        }

        undoAnnotations.push(activeAnnotate);
        notifyUndoStatus(canUndo());
    }

    public synchronized AnnotAction getRedoSameActiveAnnotate(AnnotAction activeAnnotate) {
        LogUtil.d(TAG, "activeAnnotate.getUniqueID()=" + activeAnnotate.getUniqueID());
        // Stack iteration runs from bottom to top, so the oldest entry with a matching unique ID
        // is returned; a stored entry with a null ID never matches, and no match yields null.
        for (AnnotAction tmp : redoAnnotations) {
            LogUtil.d(TAG, "tmp.getUniqueID()==" + tmp.getUniqueID() + ",tmp.getType()=" + tmp.getType());
            if (tmp.getUniqueID() != null && tmp.getUniqueID().equals(activeAnnotate.getUniqueID())) {
                return tmp;
            }
        }
        LogUtil.d(TAG, "--------- redo 未找到相同id的annot --------- ");
        return null;
    }

    public synchronized AnnotAction getUndoSameActiveAnnotate(AnnotAction activeAnnotate) {
        LogUtil.d(TAG, "activeAnnotate.getUniqueID()=" + activeAnnotate.getUniqueID());
        for (AnnotAction tmp : undoAnnotations) {
            LogUtil.d(TAG, "tmp.getUniqueID()==" + tmp.getUniqueID());
            if (tmp.getUniqueID() != null && tmp.getUniqueID().equals(activeAnnotate.getUniqueID())) {
                return tmp;
            }
        }
        LogUtil.d(TAG, "--------- undo 未找到相同id的annot --------- ");
        return null;
    }

    /**
     * Does nothing in this class.
     */
    public void clearData() {

    }

    public void notifyRedoStatus(boolean canRedo) {
        // Runs on the caller's thread, and when reached from the synchronized stack methods, while
        // the module's lock is held.
        for (UndoRedoListener undoRedoListener : undoRedoListeners) {
            undoRedoListener.setRedoEnable(canRedo);
        }
    }

    public void notifyUndoStatus(boolean canUndo) {
        for (UndoRedoListener undoRedoListener : undoRedoListeners) {
            undoRedoListener.setUndoEnable(canUndo);
        }
    }

    public void onActive() {
        if (activateListener!= null)
            activateListener.onActivate();
    }

    public void onDeactivate() {
        if (activateListener != null)
            activateListener.onDeactivate();
    }

    public synchronized AnnotAction peekRedoAnnotate() {
        LogUtil.d(TAG, "查询redo栈顶信息 peekRedoAnnotate is called!redoAnnotations.size()==" + redoAnnotations.size());
        // Returns null instead of letting Stack.peek throw EmptyStackException on an empty stack.
        if (redoAnnotations.size() >= 1) {
            return redoAnnotations.peek();
        } else {
            return null;
        }
    }

    public synchronized AnnotAction peekUndoAnnotate() {
        LogUtil.d(TAG, "查询undo栈顶信息 peekUndoAnnotate is called!");
        if (undoAnnotations.size() >= 1) {
            return undoAnnotations.peek();
        } else {
            return null;
        }
    }

    public synchronized AnnotAction popRedoAnnotate() {
        LogUtil.d(TAG, "移除重做 popRedoAnnotate is called!");
        // An empty stack returns null and sends no notification; otherwise listeners learn the new
        // state right after the pop.
        if (redoAnnotations.size() >= 1) {
            AnnotAction ret = redoAnnotations.pop();
            notifyRedoStatus(canRedo());
            return ret;
        } else {
            return null;
        }
    }

    public synchronized AnnotAction popUndoAnnotate() {
        LogUtil.d(TAG, "移除撤销 popUndoAnnotate is called!");
        if (undoAnnotations.size() >= 1) {
            AnnotAction ret = undoAnnotations.pop();
            notifyUndoStatus(canUndo());
            return ret;
        } else {
            return null;
        }
    }

    public final void addAnnotate(final OFDViewCtrl pdfViewCtrl, AnnotAction activeAnnotate, boolean isUndo) {
        AnnotHandler annotHandler = getAnnotHandler();
        if (null != annotHandler) {
            // Creates an annot on the action's page from its saved properties; isUndo is only
            // forwarded to AddAnnotCallback.
            annotHandler.addAnnot(activeAnnotate.getPage(), activeAnnotate.getProperties(), new AddAnnotCallback(this,isUndo,activeAnnotate,pdfViewCtrl));
        } else {
            LogUtil.e(TAG, "addAnnotate annotHandler is null!!!");
        }


    }

    public void redo(OFDViewCtrl pdfViewCtrl) {
        LogUtil.d(TAG, "redo() is called!");
        if (!canRedo()) {
            return;
        }
        final AnnotAction activeAnnotate = popRedoAnnotate();
        if (activeAnnotate != null) {
            LogUtil.d(TAG, "activeAnnotate.getAnnot().isAlive()=" + activeAnnotate.getAnnot().isAlive());
            LogUtil.d(TAG, "peekUndoAnnotate()=" + peekUndoAnnotate());
            LogUtil.d(TAG, "activeAnnotate.getActiveFlag()=" + activeAnnotate.getActiveFlag());
            // DELETE entries are replayed by addAnnotate, which builds from page and properties,
            // so their annot is left as is. For other entries whose annot is no longer alive, the
            // live annot with the same unique ID is borrowed from the undo stack when that stack
            // is non-empty.
            if (activeAnnotate.getActiveFlag() == AnnotAction.ActionCallback.DELETE) {
                LogUtil.d(TAG, "=============redo DELETE======");
            } else if (!activeAnnotate.getAnnot().isAlive() && peekUndoAnnotate() != null) {
                AnnotAction sameActiveAnnotate = getUndoSameActiveAnnotate(activeAnnotate);
                if (sameActiveAnnotate != null) {
                    activeAnnotate.setAnnot(sameActiveAnnotate.getAnnot());
                }
            }
            // The flag is passed as false, so a MODIFY replay records its snapshot on the undo
            // stack.
            switch (activeAnnotate.getActiveFlag()) {
                case ADD:
                    deleteAnnotate(pdfViewCtrl, activeAnnotate, false);
                    break;
                case MODIFY:
                    modifyAnnotate(pdfViewCtrl, activeAnnotate, false);
                    break;
                case DELETE:
                    addAnnotate(pdfViewCtrl, activeAnnotate, false);
                    break;
            }

        }
    }

    /**
     * The no-argument form does nothing; the overload taking the view control does the work.
     */
    public void redo() {

    }

    /**
     * Replaces any previous listener; passing null silences onActive and onDeactivate.
     */
    public void setStatusCallback(annot.info.ActivateListener listener) {
        activateListener = listener;
    }

    public void registerStatusRedoUndoCallback(UndoRedoListener listener) {
        if (!undoRedoListeners.contains(listener)) {
            undoRedoListeners.add(listener);
        }
    }

    public void setContinueCreate(boolean boo) {
    }

    public void undo(OFDViewCtrl pdfViewCtrl) {
        LogUtil.d(TAG, "undo() is called!");
        if (!canUndo()) {
            return;
        }
        // Pops before dispatching, so listeners see the reduced undo stack before the handler call
        // runs.
        final AnnotAction activeAnnotate = popUndoAnnotate();
        if (activeAnnotate != null) {
            LogUtil.d(TAG, "activeAnnotate.getAnnot().isAlive()=" + activeAnnotate.getAnnot().isAlive());
            LogUtil.d(TAG, "activeAnnotate.getAnnot().getType()=" + activeAnnotate.getType());
            LogUtil.d(TAG, "activeAnnotate.getAnnot().getUniqueID()=" + activeAnnotate.getUniqueID());
            LogUtil.d(TAG, "activeAnnotate.getActiveFlag()=" + activeAnnotate.getActiveFlag());
            LogUtil.d(TAG, "peekRedoAnnotate()=" + peekRedoAnnotate());
            if (activeAnnotate.getActiveFlag() == AnnotAction.ActionCallback.DELETE) {
                LogUtil.d(TAG, "=============undo DELETE======");
            } else if (!activeAnnotate.getAnnot().isAlive() && peekRedoAnnotate() != null) {
                AnnotAction sameActiveAnnotate = getRedoSameActiveAnnotate(activeAnnotate);
                if (sameActiveAnnotate != null) {
                    activeAnnotate.setAnnot(sameActiveAnnotate.getAnnot());
                }
            }
            // Passing true makes modifyAnnotate push its snapshot onto the redo stack; for ADD and
            // DELETE the flag goes to the callbacks.
            switch (activeAnnotate.getActiveFlag()) {
                case ADD:
                    deleteAnnotate(pdfViewCtrl, activeAnnotate, true);
                    break;
                case DELETE:
                    addAnnotate(pdfViewCtrl, activeAnnotate, true);
                    break;
                case MODIFY:
                    modifyAnnotate(pdfViewCtrl, activeAnnotate, true);
                    break;
            }

        }
    }

    public void undo() {

    }

    public void unRegisterStatusRedoUndoCallback(UndoRedoListener listener) {
        if (undoRedoListeners.contains(listener)) {
            undoRedoListeners.remove(listener);
        }
    }

    /**
     * Rewrites the ID in place on every entry of both stacks that carries oldID, so later same-ID
     * lookups in undo and redo still match. oldID must not be null, while entries with a null ID
     * are skipped.
     */
    public final void updateUUID(String oldID, String newID) {
        LogUtil.d(TAG, "updateUUID is called!oldID=" + oldID + ",newID=" + newID);
        for (AnnotAction ta : undoAnnotations) {
            if (oldID.equals(ta.getUniqueID())) {
                ta.setUniqueID(newID);
            }
        }
        for (AnnotAction ta : redoAnnotations) {
            if (oldID.equals(ta.getUniqueID())) {
                ta.setUniqueID(newID);
            }
        }
    }

    /**
     * Static form of updateUUID for callers that hold only a module reference.
     */
    public static void updateUUID(AbstractModule module, String oldID, String newID) {
        module.updateUUID(oldID, newID);
    }

    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {

    }

    public void showPropertyBar(View v) {
    }

    /**
     * Receives the enable state for redo and undo controls after stack changes.
     */
    public interface UndoRedoListener {
        void setRedoEnable(boolean redoable);

        void setUndoEnable(boolean undoable);
    }

    /**
     * Adds no members; any implementation can be passed to setStatusCallback.
     */
    public interface ActivateListener extends annot.info.ActivateListener {
    }

    /**
     * Returns null here, so addAnnotate, modifyAnnotate and deleteAnnotate only log an error
     * unless a subclass supplies a handler. modifyAnnotate still pushes its snapshot before that
     * check.
     */
    public AnnotHandler getAnnotHandler() {

        return null;
    }

    // ----- pdffrag: the tool that creates this module's annotations (none for a module without one)
    public com.mivabex.uiextensions.ToolHandler getToolHandler() {
        return null;
    }
}
