/*
 * Runnable that builds one PageThumbnailItem per page of the open document, pointing each at the
 * thumbnail path AppStorageManager gives for filePath and that page index, and marking whether the
 * page holds a reading bookmark. The complete list and the page count are then passed to the
 * listener's i1illllll1Jlllllllll1lllllll method.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import android.content.Context;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to load page list.
 *
 */
public class ThumbnailLoadTask implements Runnable {
    public final DocumentController ofdController;
    public final Context context;
    public final String filePath;
    public final UIFragmentBusiListener busiListener;

    public ThumbnailLoadTask(DocumentController controller, Context context, String filePath, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.context = context;
        this.filePath = filePath;
        this.busiListener = listener;
    }

    @Override
    public void run() {

        try {
            LogUtil.d(DocumentController.getLogTag(), "ofdViewCtrl.getPageCount()==" + DocumentController.getViewCtrl(ofdController).getPageCount());
            List<PageThumbnailItem> pageThumbnailItemList = new ArrayList<PageThumbnailItem>();
            // The page count is read again on each pass, so the list length follows the
            // controller's count while the loop runs.
            for (int i = 0; i < DocumentController.getViewCtrl(ofdController).getPageCount(); i++) {
                // The module registered as "Bookmark Module" is cast to ReadingBookmarkModule. If
                // it is absent or of another type, the exception lands in the catch below, which
                // only logs it, so the listener gets no call from this run.
                boolean bookmarkPage = ((ReadingBookmarkModule) DocumentController.getModuleManager(ofdController).getModuleByName("Bookmark Module")).isReadingBookmarkPage(i);
                PageThumbnailItem item = new PageThumbnailItem();
                item.setOfdViewCtrl(DocumentController.getViewCtrl(ofdController));
                item.setImagePath(AppStorageManager.getThumbnailPathByIndex(context, filePath, i));
                item.setPageIndex(i);
                item.setBookmark(bookmarkPage);
                pageThumbnailItemList.add(item);
            }
            busiListener.i1illllll1Jlllllllll1lllllll(pageThumbnailItemList, DocumentController.getViewCtrl(ofdController).getPageCount());
        } catch (Exception e) {
            LogUtil.exception(DocumentController.getLogTag(), e);
        }

    }

}
