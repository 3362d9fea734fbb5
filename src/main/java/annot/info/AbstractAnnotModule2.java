package annot.info;

import app.ofd.core.annot.info.FlagUndoRedoManager;

/**
 * Base of the annotation modules that keep their own drawing history (ink signing) beside the
 * annotation actions: the flag stacks say which of the two the next undo or redo goes to.
 */
public abstract class AbstractAnnotModule2 extends FlagUndoRedoManager {
}
