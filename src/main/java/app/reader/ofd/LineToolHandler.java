/*
 * Receives document data callbacks for the function list fragment and hands each result to the UI
 * thread. Every callback follows the same pattern: if the fragment is no longer attached to an
 * activity, the result is discarded; otherwise a Runnable holding this handler and the data goes
 * to runOnUiThread, which runs it at once when already on the UI thread and queues it otherwise.
 * The Runnables reach the fragment through the public fragment field, so that field is state
 * shared between this handler and every task it creates.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.OutlineItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import app.ui.fragment.model.item.FileListItem;
import app.ui.fragment.model.item.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表页面的文档数据回调，结果在UI线程中处理
 */
public class LineToolHandler extends UIFragmentInter {
    /**
     * Fragment whose views the posted tasks update; those tasks read it through this handler.
     */
    public final FunListFragment fragment;

    public LineToolHandler(FunListFragment funListFragment)
    {
        this.fragment = funListFragment;
    }

    @Override
    public void on3DNotesDone(ArrayList<ThreeDNoteItem> list)
    {
        // getActivity returns null once the fragment is detached, so there is no UI thread to post
        // to and the 3D notes are dropped.
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new ThreeDNoteUpdater(this, list));
    }

    @Override
    public void on3DThumbnailImgLoaded(List<PageInfo> list, int pageCount)
    {
        // Logged before the attachment check, so the count is recorded even when the result is
        // then discarded.
        LogUtil.d(FunListFragment.getLogTag(), "onPageThumbnailImgLoaded is called!pageCount==" + pageCount);
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new ThreeDThumbnailLoader(this, list));
    }

    @Override
    public void onAllDocFileAttachmentsObtained(ArrayList<RD_AttachmentItem> list)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new AttachmentListUpdater(this, list));
    }

    @Override
    public void onAnnotPanelObtained(View view, AnnotPanel annotPanel)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new AnnotPanelShowTask(this, view, annotPanel));
    }

    @Override
    public void onOfficeDocLoaded(OfficeDocItem officeDocItem)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new SemanticsUpdater(this, officeDocItem));
    }

    @Override
    public void onOfficeDocObtained(ArrayList<OfficeDocItem> list, OFDViewCtrl viewCtrl)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new SemanticsLoader(this, list, viewCtrl));
    }

    @Override
    public void onOutLineObtained(ArrayList<OutlineItem> list, OFDViewCtrl viewCtrl)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new TableContentsLoader(this, list, viewCtrl));
    }

    @Override
    public void onPageOutLineLoaded(FileListItem fileListItem)
    {
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new PageOutlineUpdater(this, fileListItem));
    }

    @Override
    public void onPageThumbnailImgLoaded(List<PageThumbnailItem> list, int pageCount)
    {
        // Same as the 3D variant, but the list holds PageThumbnailItem entries and goes to
        // ThumbnailLoadTask.
        LogUtil.d(FunListFragment.getLogTag(), "onPageThumbnailImgLoaded is called!pageCount==" + pageCount);
        if (this.fragment.getActivity() == null)
            return;
        this.fragment.getActivity().runOnUiThread(new ThumbnailLoadTask(this, list));
    }

    @Override
    public void onReadBookmarkObtained(ArrayList<ReadBookmarkItem> list)
    {
        if (this.fragment.getActivity() == null)
            return;
        // DocumentController then checks which tab is selected before it fills the bookmark list.
        this.fragment.getActivity().runOnUiThread(new DocumentController(this, list));
    }
}
