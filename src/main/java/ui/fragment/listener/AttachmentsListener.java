/*
 * Fans out the business model's attachment list to each view of the given presenter, acting as the
 * bridge from model callback to view callback.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import java.util.ArrayList;

public class AttachmentsListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;

    public AttachmentsListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFileAttachmentsObtained(ArrayList<RD_AttachmentItem> fileAttachments) {
        // The view list is fetched again on every pass, so its size is re-read each step; an empty
        // list sends nothing.
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            inter.onAllDocFileAttachmentsObtained(fileAttachments);
        }
    }
}
