/*
 * Tells each view of the presenter that the seal module was deactivated, along with the seal
 * module's continuous-create flag. Presenter and module are both fixed at construction.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.seal.SealModule;

public class SealDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final SealModule sealModule;

    public SealDeactivateListener(UIFragmentPresenter presenter, SealModule sealModule) {
        this.presenter = presenter;
        this.sealModule = sealModule;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // The flag is read from the module for each view rather than once.
            inter.onModelDeactivate(sealModule.getIsContinuousCreate());
        }
    }

    /**
     * Activation is ignored.
     */
    @Override
    public void onActivate() {

    }
}
