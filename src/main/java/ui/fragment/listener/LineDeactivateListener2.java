/*
 * On deactivation, tells each fragment view of the presenter that the model was deactivated,
 * passing the line module's continuous-create setting. Activation has no effect.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class LineDeactivateListener2 implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final LineModule lineModule;

    public LineDeactivateListener2(UIFragmentPresenter presenter, LineModule lineModule) {
        this.presenter = presenter;
        this.lineModule = lineModule;
    }
    @Override
    public void onDeactivate() {
        // The loop takes the presenter's view list on every pass rather than keeping a copy.
        for (
                int i = 0;
                i < UIFragmentPresenter.getFragmentViews(presenter).size();
                i++
        ) {
            // The module's flag is read once per view.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(lineModule.getIsContinuousCreate());
        }
    }

    @Override
    public void onActivate() {
    }
}
