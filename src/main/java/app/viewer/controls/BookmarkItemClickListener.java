/*
 * Opens the page of a tapped bookmark row. It reads that row's item from the module's adapter,
 * asks the module's view control to go to the item's page, and then closes the bookmark popup if
 * it is still showing.
 */
package app.viewer.controls;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.utils.AppUtil;

/**
 * 阅读书签项单击监听
 */
public class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    public final ReadingBookmarkModule bookmarkModule;

    public BookmarkItemClickListener(ReadingBookmarkModule bookmarkModule) {
        this.bookmarkModule = bookmarkModule;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are dropped so that one row does not cause two page jumps.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        BookmarkAdapterHolder.BookmarkItem item =
                ReadingBookmarkModule.getAdapterHolder(bookmarkModule).getAdapter().getItem(position);

        bookmarkModule.mOfdViewCtrl.gotoPage(item.getPage());
        if (ReadingBookmarkModule.getPopupWindow(bookmarkModule).isShowing()) {
            ReadingBookmarkModule.getPopupWindow(bookmarkModule).dismiss();
        }
    }
}
