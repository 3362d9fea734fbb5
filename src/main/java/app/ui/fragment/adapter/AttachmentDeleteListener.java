/*
 * Deletes an attachment from the open document when its row's delete control is tapped, then
 * refreshes the list. The attachment license feature is checked first; if it is missing, a toast
 * is shown and nothing else happens. The row's selection flag, found through the view's tag, is
 * cleared before the attachment is looked up again by the item's index. An attachment carried by
 * an annotation is removed from its page, and a document-level one is deleted from the document.
 * The adapter and the fragment's attachment list are then updated.
 */
package app.ui.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.adapter.FunAttachmentViewHolder;
import com.mivabex.uiextensions.fragment.adapter.FunListAdapter;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.ofd.freetext.util.ToastUtil;
import app.ofd.freetext.util.ViewToolUtil;

import java.util.ArrayList;

public class AttachmentDeleteListener implements View.OnClickListener {
    public final FunAttachmentViewHolder holder;
    public final Context context;
    public final ArrayList selectionList;
    public final UIFragment fragment;
    public final RD_AttachmentItem item;
    public final FunListAdapter adapter;
    public final int position;

    public AttachmentDeleteListener(FunAttachmentViewHolder holder,
                                    Context context,
                                    ArrayList selectionList,
                                    UIFragment fragment,
                                    RD_AttachmentItem item,
                                    FunListAdapter adapter,
                                    int position) {
        this.holder = holder;
        this.context = context;
        this.selectionList = selectionList;
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!LicenseManager.isAuthorized("annotation_attachment")) {
            // The context is cast to Activity for the toast, so this listener must be built with
            // an Activity context.
            ToastUtil.showToastText((Activity) context, context.getResources().getString(com.mivabex.uiextensions.R.string.delete_failed_no_license));
            return;
        }

        // The tag must be an Integer set on the view, or unboxing throws. The flag is indexed by
        // this tag, while the adapter update later uses the stored position field.
        int tag = (int) view.getTag();
        selectionList.set(tag, false);

        try {
            FileSpec fileSpec = fragment.getOfdViewCtrl().getDoc().getAttachment(item.mIndex, 100);
            // When no file spec is found, the method returns with the flag already cleared and
            // without refreshing the adapter.
            if (fileSpec == null) {
                return;
            }

            // page index 100 marks a document-level attachment; others belong to an annotation on a page
            if (fileSpec.getPageIndex() != 100) {
                PDFPage page = fragment.getOfdViewCtrl().getDoc().getPage(fileSpec.getPageIndex());
                // Removes the annotation that carries the attachment from its page, then redraws
                // neighbouring pages so the change shows.
                page.removeAnnot(Annot.create(fileSpec.getFileSpceAnnot(), 17, page));
                ViewToolUtil.refreshAdjacentPages(fragment.getOfdViewCtrl());
            } else {
                fragment.getOfdViewCtrl().getDoc().deleteAttachment(fileSpec);
            }

            // The adapter is called first with this row's position and then without arguments.
            // After that, the fragment's presenter reloads the document's attachments from its
            // file path.
            adapter.i1llllllllllllliJllllllJ(this.position);
            adapter.i1llllllllllllliJllllllJ();
            fragment.getUIFragmentPresenter().getAllDocFileAttachments(fragment.getParams().getFilePath(), context, 100);
        } catch (OFDException e) {
            // Errors from the document calls are only logged: no toast is shown and the list is
            // not refreshed, though the selection flag stays cleared.
            LogUtil.exception("FunAttachmentViewHolder", e);
        }
    }
}
