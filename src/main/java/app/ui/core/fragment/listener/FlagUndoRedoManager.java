/*
 * Tells every element of the presenter's collection that the squiggly module was deactivated,
 * passing along the module's getIsContinuousCreate flag. Model destruction does nothing.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import annot.info.ActivateListener;

public class FlagUndoRedoManager implements ActivateListener {
    public final UIFragmentPresenter presenter;
    public final SquigglyModule module;

    public FlagUndoRedoManager(UIFragmentPresenter presenter, SquigglyModule module) {
        this.presenter = presenter;
        this.module = module;
    }

    /**
     * Left empty, so destroying the model reaches no element.
     */
    @Override
    public void onModelDestroy() {

    }

    @Override
    public void onDeactivate() {
        // The collection and the module flag are both read again on each iteration. An empty
        // collection leaves the loop body unrun.
        for (int i = 0; i < UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size(); i++) {
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onModelDeactivate(module.getIsContinuousCreate());
        }
    }
}
