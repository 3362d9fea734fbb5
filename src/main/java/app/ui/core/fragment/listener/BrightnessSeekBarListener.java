/*
 * Tells every element of the presenter's collection that the type-writer image module was
 * deactivated, passing along the module's isContinuousCreate flag. Model destruction is ignored.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import annot.info.ActivateListener;

public class BrightnessSeekBarListener implements ActivateListener {
    public final UIFragmentPresenter presenter;
    public final TypeWriterImageModule module;

    public BrightnessSeekBarListener(UIFragmentPresenter presenter, TypeWriterImageModule module) {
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
        // The module's flag is read anew for each element, and the collection is fetched again on
        // each pass. A change that an element's callback makes to either is therefore seen by
        // later iterations.
        for (int i = 0; i < UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size(); i++) {
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onModelDeactivate(module.isContinuousCreate());
        }
    }
}
