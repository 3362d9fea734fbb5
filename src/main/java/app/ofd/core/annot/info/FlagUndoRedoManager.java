/*
 * Keeps flag stacks that parallel the undo and redo stacks of AbstractAnnotModule, marking each
 * entry as a sub-step (1) or a whole annotation (2). Every addUndoAnnotate or addRedoAnnotate call
 * pushes a whole-annotation flag before delegating. undo(viewCtrl) and redo(viewCtrl) peek at the
 * top flag. A sub-step routes to the no-argument undo() or redo() without popping. Otherwise the
 * top flag, if any, is popped and the superclass step runs.
 */
package app.ofd.core.annot.info;

import annot.info.AnnotAction;
import annot.info.AbstractAnnotModule;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;

import java.util.Stack;

public abstract class FlagUndoRedoManager extends AbstractAnnotModule {
    public static String LOG_TAG = "i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ.Jllllllill1111llllllJJi";

    //<editor-fold desc="Undo & Redo Flag">
    /**
     * The undo or redo flag indicates is the whole annot or annots
     */
    public static final int FLAG_ANNOT_SUB_STEP = 1;
    public static final int FLAG_ANNOT_ENTIRETY = 2;

    public Stack<Integer> undoFlag = new Stack();
    public Stack<Integer> redoFlag = new Stack();

    public void addUndoFlag(int flag) {
        LogUtil.d(LOG_TAG, "addUndoFlag flag=" + flag + ",undoFlag.size()=" + undoFlag.size());
        undoFlag.push(flag);
    }

    /**
     * Returns -1 on an empty stack, a value that matches neither flag constant.
     */
    public int popUndoFlag() {
        if (undoFlag.size() > 0) {
            return undoFlag.pop();
        } else {
            return -1;
        }
    }

    /**
     * An empty stack counts as not a sub-step, so undo with no flags falls through to the
     * superclass undo.
     */
    public boolean checkUndoFlag() {
        LogUtil.d(LOG_TAG, "checkUndoFlag undoFlag.size()==" + undoFlag.size());
        return undoFlag.size()>0&&undoFlag.peek() == FLAG_ANNOT_SUB_STEP;
    }

    public void clearUndoFlag(){
        LogUtil.d(LOG_TAG, "clearUndoFlag() is called!undoFlag.size()==" + undoFlag.size());
        undoFlag.clear();
    }

    public void addRedoFlag(int flag) {
        redoFlag.push(flag);
    }

    public int popRedoFlag() {
        if (redoFlag.size() > 0) {
            return redoFlag.pop();
        } else {
            return -1;
        }
    }

    public void clearRedoFlag(){
        LogUtil.d(LOG_TAG, "clearRedoFlag() is called!redoFlag.size()==" + redoFlag.size());
        redoFlag.clear();
    }

    //</editor-fold>

    @Override
    public synchronized void addUndoAnnotate(AnnotAction action, boolean completable) {
        LogUtil.d(LOG_TAG, "addUndoAnnotate is called!");
        addUndoFlag(FLAG_ANNOT_ENTIRETY);
        super.addUndoAnnotate(action, completable);
    }

    @Override
    public synchronized void addRedoAnnotate(AnnotAction action) {
        LogUtil.d(LOG_TAG, "addRedoAnnotate is called!");
        addRedoFlag(FLAG_ANNOT_ENTIRETY);
        super.addRedoAnnotate(action);
    }

    @Override
    public void undo(OFDViewCtrl viewCtrl) {
        LogUtil.d(LOG_TAG, "undo(OFDViewCtrl ofdViewCtrl) is called!");
        //undo 前主动吐出一个flag
        if (checkUndoFlag()) {
            // The sub-step flag is not popped on this path.
            undo();
            return;
        } else {
            // Popping an empty stack here just returns -1 and changes nothing.
            popUndoFlag();
            for (int i = 0; i < undoFlag.size(); i++) {
                LogUtil.d(LOG_TAG, "undoFlag.elementAt(" + i + ")==" + undoFlag.elementAt(i));
            }
            super.undo(viewCtrl);
        }
    }

    @Override
    public void redo(OFDViewCtrl viewCtrl) {
        LogUtil.d(LOG_TAG, "redoFlag.size()=" + redoFlag.size());
        // Same test as checkUndoFlag, written inline and without its logging.
        if (redoFlag.size() > 0 && redoFlag.peek() == FLAG_ANNOT_SUB_STEP) {
            redo();
            return;
        } else {
            if (redoFlag.size() > 0) {
                redoFlag.pop();
            }
            for (int i = 0; i < redoFlag.size(); i++) {
                LogUtil.d(LOG_TAG, "redoFlag.elementAt(" + i + ")==" + redoFlag.elementAt(i));
            }
            super.redo(viewCtrl);
        }
    }
}
