/*
 * Deletes one bookmark row when its delete button is clicked; each listener is bound to one list
 * and one row position when it is built.
 */
package app.viewer.controls;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 删除书签点击事件监听
 */
public class DeleteBookmarkClickListener implements View.OnClickListener {
    public final BookmarkAdapterHolder.BookmarkList bookmark;
    public final int position;

    public DeleteBookmarkClickListener(BookmarkAdapterHolder.BookmarkList bookmark,
                                       int position) {
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Expects the button to sit two levels below the row's LinearLayout of buttons. That panel
        // is hidden and the row's checked state is cleared before the owner removes the bookmark.
        LinearLayout rlButtons = (LinearLayout) v.getParent().getParent();
        rlButtons.setVisibility(View.GONE);
        BookmarkAdapterHolder.BookmarkList.getCheckedStates(bookmark).set(position, false);
        BookmarkAdapterHolder.BookmarkList.getOwner(bookmark).removeBookmark(position);
    }
}
