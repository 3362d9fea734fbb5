package annot.info;

import app.ui.fragment.annot.info.AbstractModule;

/**
 * Base of the annotation modules: a module whose annotation changes are kept as actions that can be
 * undone and redone (the stacks are kept by {@link AbstractModule}). The extensions manager keeps
 * the modules in the order they made changes, so that undo goes to the module that made the last.
 */
public abstract class AbstractAnnotModule extends AbstractModule {
}
