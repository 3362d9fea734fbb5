/*
 * Notifies each presenter view when the square annotation module is deactivated, passing the
 * square module's continuous-create flag. Both references are stored at construction and never
 * reassigned.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class SquareDeactivateListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;
    public final SquareModule squareModule;
    public SquareDeactivateListener(UIFragmentPresenter presenter, SquareModule module) {
        this.presenter = presenter;
        this.squareModule = module;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // The module's flag is read again for each view, so a change mid-loop would reach
            // later views only.
            inter.onModelDeactivate(squareModule.getIsContinuousCreate());
        }

    }

    @Override
    public void onActivate() {

    }
}
