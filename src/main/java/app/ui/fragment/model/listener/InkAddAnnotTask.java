/*
 * Passes a tool handler's color change on to the fragment views: each view registered with the
 * presenter receives the new color value unchanged.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class InkAddAnnotTask implements AbstractToolHandler.ColorChangeListener
{
    public final UIFragmentPresenter presenter;

    public InkAddAnnotTask(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onColorChange(int i) {
        // The index is j because i already names the color argument.
        for (int j = 0; j < UIFragmentPresenter.getUiFragmentInters(presenter).size(); j++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(j).onPropertyColorChange(i);
        }
    }
}
