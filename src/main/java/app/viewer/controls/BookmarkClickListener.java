/*
 * Handles a click on the reading-bookmark control. It inverts the value read through
 * i1llllllllllllliJllllllJ(module) and branches on the new value: it either adds a bookmark for
 * the current page with a text excerpt, or removes the current page's bookmark. It reports the add
 * or delete to the analytics listener when one is registered, then updates the mark item from the
 * same value.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class BookmarkClickListener implements View.OnClickListener {
    public final ReadingBookmarkModule module;

    public BookmarkClickListener(ReadingBookmarkModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        // The one-argument call is read, negated and passed to the two-argument overload, so the
        // logging, branch and final update all re-read the value after that write.
        ReadingBookmarkModule.i1llllllllllllliJllllllJ(module, !ReadingBookmarkModule.i1llllllllllllliJllllllJ(module));
        LogUtil.i("Bookmark", "mIsReadingBookmark====" + ReadingBookmarkModule.i1llllllllllllliJllllllJ(module));
        if (ReadingBookmarkModule.i1llllllllllllliJllllllJ(module)) {
            // The int overload is called with 50, and its String result becomes the bookmark
            // content stored with the current page index.
            String content = ReadingBookmarkModule.i1llllllllllllliJllllllJ(module, 50);
            ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(module).i1llllllllllllliJllllllJ(module.mOfdViewCtrl.getCurrentPage(), content);
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().addBookMark();
            }
        } else {
            // The removal overload takes only the page index, so it acts on whatever is stored for
            // the current page.
            ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(module).i1llllllllllllliJllllllJ(module.mOfdViewCtrl.getCurrentPage());
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().deleteBookMark();
            }
        }
        // This runs after either branch, so the mark item always follows the value read last.
        module.changeMarkItemState(ReadingBookmarkModule.i1llllllllllllliJllllllJ(module));
    }
}
