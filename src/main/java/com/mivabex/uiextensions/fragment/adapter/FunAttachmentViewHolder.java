/*
 * Binds one attachment row in a list panel and saves an attachment to a temporary folder. bind
 * fills in the name, decides whether the page header shows, and then calls bindActions.
 * bindActions wires the more, item, save and delete listeners, giving each one this holder and the
 * adapter's shared list of per-position flags. bind grows that list with false entries so
 * bindActions can read the flag at this position. downloadFile checks the license and builds a
 * path under the temporary FileAttachments folder. It drops any path that resolves outside that
 * folder and otherwise hands the write to a FileSaveTask on the shared executor.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.ui.fragment.adapter.SaveAttachmentListener;
import app.ui.fragment.adapter.SingleSelectListener;
import app.ui.fragment.adapter.AttachmentActionListener;
import app.ui.fragment.adapter.AttachmentDeleteListener;
import app.ui.fragment.adapter.FileSaveTask;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ofd.freetext.util.ToastUtil;
import app.ofd.freetext.util.ExecutorUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FunAttachmentViewHolder extends BaseViewHolder {

    public ImageView icon;
    public TextView fileNameText;
    public TextView pageCountText;
    public TextView pageText;
    public LinearLayout pageLayout;
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    public LinearLayout saveLayout;
    public LinearLayout deleteLayout;
    public TextView deleteText;
    public LinearLayout mainLayout;
    public RelativeLayout rootLayout;

    public FunAttachmentViewHolder(@NonNull View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.rv_panel_attachment_item_icon_iv);
        fileNameText = itemView.findViewById(R.id.rv_panel_attachment_item_filename_tv);
        pageCountText = itemView.findViewById(R.id.rv_panel_attachment_item_page_count_tv);
        pageText = itemView.findViewById(R.id.rv_panel_attachment_item_page_tv);
        pageLayout = itemView.findViewById(R.id.rv_panel_attachment_item_page_layout);
        moreLayout = itemView.findViewById(R.id.rd_attachment_item_moreview);
        moreIcon = itemView.findViewById(R.id.rd_panel_attachment_item_more);
        saveLayout = itemView.findViewById(R.id.rd_annot_item_ll_save);
        deleteLayout = itemView.findViewById(R.id.rd_attachment_item_ll_delete);
        mainLayout = itemView.findViewById(R.id.rv_panel_attachment_item_main_layout);
        deleteText = itemView.findViewById(R.id.rd_attachment_item_tv_delete);
        rootLayout = itemView.findViewById(R.id.rd_panel_attachment_rl_main);

    }

    // Static entry point for the click listeners to start the attachment download
    public static void downloadAttachment(FunAttachmentViewHolder holder, FileSpec fileSpec, Context context, UIFragment fragment) {
        holder.downloadFile(fileSpec, context, fragment);
    }

    public void bind(RD_AttachmentItem attachmentItem, int position, Context context, FunListAdapter adapter, UIFragment fragment, ArrayList<Boolean> delPositionList) {
        RD_AttachmentItem item = attachmentItem;

        int pageIndex = item.mPageIndex;
        fileNameText.setText(item.mFileName);
        // Pads the shared flag list with false so that index position exists. For example, size 2
        // and position 4 add three entries, making indices 2 to 4 valid; without this, bindActions
        // would throw on get(position).
        while (delPositionList.size() <= position) {
            delPositionList.add(false);
        }

        // Show the page header only for the first item of each page group
        if (position == 0) {
            setPageLabel(item, pageIndex);
            pageLayout.setVisibility(View.VISIBLE);
        } else {
            // Compares the item's mPositionItem entries at position-1 and position, and equal
            // entries hide the header. For example, entries [a, a, b] give headers at positions 0
            // and 2 only. Both branches set visibility explicitly because a recycled view keeps
            // whatever the last bind left.
            if (item.mPositionItem.get(position - 1).equals(item.mPositionItem.get(position))) {
                pageLayout.setVisibility(View.GONE);
            } else {
                setPageLabel(item, pageIndex);
                pageLayout.setVisibility(View.VISIBLE);
            }
        }
        bindActions(item, position, context, adapter, fragment, delPositionList);
        itemView.setTag(item);
    }

    public final void bindActions(final RD_AttachmentItem item, int position, final Context context, FunListAdapter adapter, UIFragment fragment, ArrayList<Boolean> cascadePositionList) {
        // Listeners are replaced on every bind so a recycled view never keeps one built for an
        // earlier row's item or position.
        moreIcon.setTag(position);
        moreIcon.setOnClickListener(new SingleSelectListener(this,cascadePositionList,adapter));

        itemView.setOnClickListener(new AttachmentActionListener(this,cascadePositionList,adapter,item,context,fragment));
        saveLayout.setTag(position);
        saveLayout.setOnClickListener(new SaveAttachmentListener(this, adapter, cascadePositionList, context, item));

        deleteLayout.setTag(position);
        // Only the annotation author may delete an attachment
        if (!TextUtils.isEmpty(item.mAuthor) && !item.mAuthor.equals(fragment.getOfdViewCtrl().getAnnotAuthor())) {
            deleteLayout.setOnClickListener(null);
            deleteLayout.setBackgroundResource(R.drawable.fb_item_panel_delete_disable_layout_selector);
            deleteText.setTextColor(context.getResources().getColor(R.color.ux_color_annotation_page_item));
        } else {
            deleteLayout.setOnClickListener(new AttachmentDeleteListener(this, context, cascadePositionList, fragment, item, adapter, position));
            deleteLayout.setBackgroundResource(R.drawable.fb_item_panel_delete_layout_selector);
            deleteText.setTextColor(context.getResources().getColor(R.color.ux_color_white));
        }

        // This read relies on bind having padded the list; calling bindActions directly needs a
        // list longer than position.
        if (cascadePositionList.get(position)) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    public final void downloadFile(final FileSpec fileSpec, final Context context, UIFragment fragment) {
        // Without the attachment license the user only sees a toast and nothing is written. The
        // cast requires context to be an Activity.
        if (!LicenseManager.isAuthorized("annotation_attachment")) {
            ToastUtil.showToastText((Activity) context, context.getResources().getString(R.string.no_license));
            return;
        }
        // The module is looked up by its registered name, and its callback is passed to
        // FileSaveTask so the task can report back.
        final FileAttachmentModule fileAttachmentModule = (FileAttachmentModule) fragment.getUiExtensionsManager().getModuleByName("File attachment Module");
        final FileAttachmentModule.AttachmentCallback attachmentCallback = fileAttachmentModule.getCallback();
        String tmpFile = null;
        try {
            String attachmentDir = AppStorageManager.getExternalTmpFileStr(context) + "/FileAttachments/";
            tmpFile = attachmentDir + fileSpec.getFileName();
            // With folder /t/FileAttachments/ and the name ../x, the canonical path /t/x fails the
            // prefix test, so the name is logged and nothing is queued. An OFDException while
            // building the path also ends the call early.
            if (!isInsideFolder(attachmentDir, tmpFile)) {
                LogUtil.d("FunAttachmentViewHolder", "invalid attachment name==" + fileSpec.getFileName());
                return;
            }
        } catch (OFDException e) {
            e.printStackTrace();
            return;
        }
        LogUtil.d("FunAttachmentViewHolder", "tmpFile1==" + tmpFile);

        // The write runs on the shared executor, off the calling thread; the task tells the
        // callback once the file is written.
        ExecutorUtil.getExecutor().execute(new FileSaveTask(this,
                tmpFile, fileSpec, attachmentCallback));
    }

    /**
     * getCanonicalPath collapses .. segments on both paths before the prefix test. The appended
     * separator keeps a sibling folder such as FileAttachments2 from passing. Any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // A page index of 100 marks a document-level attachment
    public final void setPageLabel(RD_AttachmentItem item, int pageIndex) {
        // Other pages show a one-based number taken from item.mPageIndex, so index 0 shows 1; bind
        // passes that same value as pageIndex.
        if (pageIndex == 100) {
            pageText.setText(R.string.rv_panel_attachment_label);
            pageCountText.setVisibility(View.GONE);
        } else {
            pageText.setText(R.string.rv_panel_annot_item_pagenum);
            pageCountText.setVisibility(View.VISIBLE);
            pageCountText.setText(String.valueOf(item.mPageIndex + 1));
        }
    }
}
