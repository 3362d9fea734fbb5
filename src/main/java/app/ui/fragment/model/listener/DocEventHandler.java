/*
 * Sends document-file events from the business layer out to every fragment view held by the
 * presenter. The start and completion of 3D and attachment file retrieval are forwarded with the
 * file path. A file request makes each view's getFile run, and failures become error calls on the
 * views. Each handler walks the presenter's view list by index and fetches the list again on each
 * step, so no state is kept beyond the presenter reference.
 */
package app.ui.fragment.model.listener;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class DocEventHandler extends UIFragmentBusiListener {
    /**
     * Source of the view list for every handler, fixed at construction.
     */
    public final UIFragmentPresenter presenter;

    public DocEventHandler(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onFile3DObtainDone(String fileFullPath) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).on3DFileObtainDone(fileFullPath);
        }
    }
    @Override
    public void onAttachmentFileObtainDone2(String fileFullPath) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onAttachmentFileObtainDone(fileFullPath);
        }
    }
    @Override
    public void onFile3DObtainStart(String fileFullPath) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).on3DFileObtainStart(fileFullPath);
        }
    }
    @Override
    public void onFileRequested() {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).getFile();
        }
    }
    @Override
    public void onAttachmentFileObtainStart2(String fileFullPath) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onAttachmentFileObtainStart(fileFullPath);
        }
    }
    @Override
    public void onFileObtainError(String errorMsg, OFDException e) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentInter UIFragmentInter = UIFragmentPresenter.getUiFragmentInters(presenter).get(i);
            // Each view receives two error calls in this order: the message text, then the
            // OFDException object.
            UIFragmentInter.onError(errorMsg);
            UIFragmentInter.onError(e);
        }
    }


    @Override
    public void onFileObtainException(String errorMsg, Exception e) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentInter UIFragmentInter = UIFragmentPresenter.getUiFragmentInters(presenter).get(i);
            // Only the exception's own message reaches the views, and the errorMsg argument is not
            // passed on.
            UIFragmentInter.onError(e.getMessage());
        }
    }
}
