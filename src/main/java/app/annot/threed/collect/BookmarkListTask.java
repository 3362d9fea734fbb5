/*
 * Runnable that reads the reading bookmarks of the current view through ReadingBookmarkLoader,
 * turns each one into a ReadBookmarkItem bean and delivers the resulting list to the listener via
 * JJJlllllllllllllJi1JilJ. The view controller is fetched from the DocumentController each time it
 * is needed, and no state is kept between runs.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import app.viewer.controls.ReadingBookmarkLoader;

import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;

import java.util.ArrayList;

/**
 * Task to load bookmark list.
 *
 */
public class BookmarkListTask implements Runnable {
    public final DocumentController ofdController;
    public final UIFragmentBusiListener busiListener;

    public BookmarkListTask(DocumentController controller, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.busiListener = listener;
    }

    @Override
    public void run() {
        ReadingBookmarkLoader sh = new ReadingBookmarkLoader(DocumentController.getViewCtrl(ofdController));
        ArrayList<ReadingBookmarkLoader.BookmarkItem> bookmarkItemsTemp = sh.loadBookmarks(DocumentController.getViewCtrl(ofdController));
        ArrayList<ReadBookmarkItem> bookmarkItems = new ArrayList<ReadBookmarkItem>();
        // With no bookmarks the copy loop is skipped and the empty list is still delivered to the
        // listener.
        if (bookmarkItemsTemp.size() > 0) {
            bookmarkItems.clear();
            for (int i = 0; i < bookmarkItemsTemp.size(); i++) {
                ReadBookmarkItem item = new ReadBookmarkItem();
                item.setTitle(bookmarkItemsTemp.get(i).getTitle());
                // The loader's date-time value is stored in its String form, because the bean's
                // date-time field takes text.
                item.setDateTime(String.valueOf(bookmarkItemsTemp.get(i).getDateTime()));
                item.setPageIndex(bookmarkItemsTemp.get(i).getPageIndex());
                bookmarkItems.add(item);
            }


        }
        busiListener.JJJlllllllllllllJi1JilJ(bookmarkItems);
    }
}
