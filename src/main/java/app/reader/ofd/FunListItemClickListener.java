/*
 * Routes taps and long presses on function-list rows by the runtime type of the item stored in
 * each row view's tag. A tap on a page, annotation or bookmark jumps the reader to its page and
 * then closes the list through onBackPressed. A tap on an annotation also centres its rectangle in
 * the view and highlights it. A long press on a bookmark opens a confirm dialog whose handlers get
 * this listener, the item and its position. Other long presses only log.
 */
package app.reader.ofd;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.adapter.BaseAdapter;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.reader.ofd.ui.dialog.MessageDialog;
import app.ui.fragment.model.item.FileItem2;
import app.ui.fragment.model.item.FileListItem;
import app.ui.fragment.model.item.PageInfo;

public class FunListItemClickListener extends BaseAdapter.OnItemClickListener3 {
    public final FunListFragment fragment;

    public FunListItemClickListener(FunListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The row view's tag must hold a FileItem2, or this cast throws ClassCastException; a null
        // tag falls through to the final log branch.
        FileItem2 adapterItem = (FileItem2) view.getTag();
        if (adapterItem instanceof PageThumbnailItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onLongItemClick==PageThumbnailItem");
        } else if (adapterItem instanceof FileListItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onLongItemClick==OutlineItem");
        } else if (adapterItem instanceof ReadBookmarkItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onLongItemClick==ReadBookmarkItem" + adapterItem.getPageIndex());
            // The bookmark is not removed here: BookmarkRemoveListener gets the item and adapter
            // position and acts only if the user confirms.
            MessageDialog.show(fragment.getContext(), "是否删除书签", "", false, "确定", new BookmarkRemoveListener(this, adapterItem, position), "取消", new EmptyClickListener(this));
        } else if (adapterItem instanceof RD_AttachmentItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==ReadBookmarkItem" + adapterItem.getPageIndex());
        } else {
            LogUtil.d(FunListFragment.getLogTag(), "onLongItemClick==funItem");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        FileItem2 adapterItem = (FileItem2) view.getTag();
        if (adapterItem instanceof PageThumbnailItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==PageThumbnailItem");
            // The page jump comes before onBackPressed, so the reader is already on the target
            // page when the list closes.
            fragment.uiFragment.gotoPage(adapterItem.getPageIndex());
            fragment.onBackPressed();
        } else if (adapterItem instanceof PageInfo) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==AnnotThumbnailItem");
            PageInfo annotThumbnailItem = (PageInfo) adapterItem;
            // centerY is the row's vertical centre in window coordinates, less the list's top
            // padding; for example, a row at y 500 with height 100 and padding 20 gives 500 + 50 -
            // 20 = 530.
            int paddingTop = FunListFragment.getListView(fragment).getPaddingTop();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int centerY = location[1] + view.getMeasuredHeight() / 2 - paddingTop;
            int pageIndex = annotThumbnailItem.getPageIndex();
            RectF bounds = annotThumbnailItem.getBounds();
            RectF pageViewRect = new RectF();
            OFDViewCtrl viewCtrl = fragment.getUIFragment().getOfdViewCtrl();
            // When the annotation bounds convert to page-view coordinates, the scroll offset
            // centres the rectangle; for example, left 300, width 200 and view width 800 give 300
            // - (800 - 200) / 2 = 0.
            if (viewCtrl.convertPdfRectToPageViewRect(bounds, pageViewRect, pageIndex)) {
                viewCtrl.gotoPage(pageIndex, pageViewRect.left - (viewCtrl.getWidth() - pageViewRect.width()) / 2, pageViewRect.top - (viewCtrl.getHeight() - pageViewRect.height()) / 2);
            } else {
                // When conversion fails, the jump uses the bounds' top-left corner as the page
                // point, without centring.
                viewCtrl.gotoPage(pageIndex, new PointF(bounds.left, bounds.top));
            }
            FunListFragment.highlightAnnot(fragment, 0, centerY, pageIndex, pageViewRect, viewCtrl);
            fragment.getUIFragment().refreshView();
            // This jump uses the same page index as the centred jump above and runs after
            // refreshView, just before the list closes.
            fragment.uiFragment.gotoPage(adapterItem.getPageIndex());
            fragment.onBackPressed();
        } else if (adapterItem instanceof FileListItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==OutlineItem");
            fragment.onBackPressed();
        } else if (adapterItem instanceof ReadBookmarkItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==ReadBookmarkItem");
            fragment.uiFragment.gotoPage(adapterItem.getPageIndex());
            fragment.onBackPressed();
        } else if (adapterItem instanceof RD_AttachmentItem) {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==RD_AttachmentItem");
            // An attachment tap only installs a touch listener on the attachment view; it neither
            // navigates nor closes the list.
            FunListFragment.getAttachmentView(fragment).setOnTouchListener(new FunListTouchListener(this));
        } else if (adapterItem instanceof ThreeDNoteItem) {
        } else {
            LogUtil.d(FunListFragment.getLogTag(), "onItemClick==funItem");
        }
    }
}
