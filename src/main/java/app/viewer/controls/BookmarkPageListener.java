/*
 * Keeps the bookmark module in step with page events. After a jump it makes sure the bookmark list
 * has an adapter. When a page becomes visible, it marks the bookmark icon as selected or not for
 * that page. The other two events do nothing.
 */
package app.viewer.controls;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

/**
 * 阅读书签页面事件监听
 */
public class BookmarkPageListener implements OFDViewCtrl.IPageEventListener {
    public final ReadingBookmarkModule bookmarkModule;

    public BookmarkPageListener(ReadingBookmarkModule bookmarkModule) {
        this.bookmarkModule = bookmarkModule;
    }

    @Override
    public void onPageJumped() {
        // The holder is built on the first jump that finds none, and later jumps reuse it.
        if (ReadingBookmarkModule.getAdapterHolder(bookmarkModule) == null) {
            ReadingBookmarkModule.setAdapterHolder(bookmarkModule, new BookmarkAdapterHolder(bookmarkModule));
            ReadingBookmarkModule.getListView(bookmarkModule).setAdapter(ReadingBookmarkModule.getAdapterHolder(bookmarkModule).getAdapter());
        }
    }

    @Override
    public void onPageVisible(int index) {
        if (ReadingBookmarkModule.getBookmarkIcon(bookmarkModule) != null) {
            // The stored bookmark flag and the icon both follow the page that just became visible,
            // and nothing is updated until the icon view exists.
            ReadingBookmarkModule.setBookmarkPage(bookmarkModule, bookmarkModule.isReadingBookmarkPage(index));
            ReadingBookmarkModule.getBookmarkIcon(bookmarkModule).setSelected(ReadingBookmarkModule.isBookmarkPage(bookmarkModule));
        }
    }

    @Override
    public void onPageInvisible(int index) {
    }

    @Override
    public void onPageChanged(int oldIndex, int currentIndex) {
    }
}
