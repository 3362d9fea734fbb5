/*
 * Reacts to a note annotation module being deactivated by telling each presenter view, along with
 * whether that note module keeps creating notes continuously. The module is captured at
 * construction so its flag can be read later.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class NoteDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final NoteModule noteModule;
    public NoteDeactivateListener(UIFragmentPresenter presenter, NoteModule noteModule) {
        this.presenter = presenter;
        this.noteModule = noteModule;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // The flag is queried for each view, not cached.
            inter.onModelDeactivate(noteModule.getIsContinuousCreate());
        }
    }

    @Override
    public void onActivate() {

    }
}
