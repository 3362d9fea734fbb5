package annot.info;

import com.mivabex.uiextensions.Module;

/**
 * Base of the annotation modules: a module whose annotations can be undone and redone. The
 * extensions manager keeps the modules in the order they were used, so that undo goes to the
 * module that made the last change.
 */
public abstract class AbstractAnnotModule implements Module {
    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public void undo() {
    }

    public void redo() {
    }
}
