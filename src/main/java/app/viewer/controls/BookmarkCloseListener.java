/*
 * Closes the bookmark view on click. It calls i1llllllllllllliJllllllJ on the object returned by
 * one static accessor of the module, switches the module's view and mark-item states off, then
 * calls the same method on the object from a second accessor.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class BookmarkCloseListener implements View.OnClickListener {
    public final BookmarkController bookmarkController;
    public BookmarkCloseListener(BookmarkController bookmarkController) {
        this.bookmarkController = bookmarkController;
    }
    @Override
    public void onClick(View v) {
        ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(bookmarkController.module)
                .i1llllllllllllliJllllllJ();
        ReadingBookmarkModule module = bookmarkController.module;
        module.changeViewState(false);
        module.changeMarkItemState(false);
        ReadingBookmarkModule.Jllllllill1111llllllJJi(bookmarkController.module)
                .i1llllllllllllliJllllllJ();
    }
}
