/*
 * Confirms a bookmark removal from a dialog. It removes the bookmark for the stored item's page
 * through the fragment's presenter, then drops the row at the stored position from the list and
 * refreshes that list.
 */
package app.reader.ofd;

import android.content.DialogInterface;

import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;

import app.ui.fragment.model.item.FileItem2;

public class BookmarkRemoveListener implements DialogInterface.OnClickListener {
    public final FunListItemClickListener fragmentHolder;
    public final int position;
    public final FileItem2 bookmarkItem;

    public BookmarkRemoveListener(FunListItemClickListener holder, FileItem2 bookmarkItem, int i) {
        this.fragmentHolder = holder;
        this.bookmarkItem = bookmarkItem;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires the FileItem2 given to the constructor to be a ReadBookmarkItem. Any
        // other type throws ClassCastException before the list is changed.
        this.fragmentHolder.fragment.presenter.removeBookmark(((ReadBookmarkItem) this.bookmarkItem).getPageIndex());
        // The position is captured when the listener is built, so it must still match the row when
        // the dialog button is pressed.
        FunListFragment.illllllllllllliJilJJl(this.fragmentHolder.fragment).removeItem(this.position);
        FunListFragment.illllllllllllliJilJJl(this.fragmentHolder.fragment).notifyDataSetChanged();
        FunListFragment.illllllJJllllll1Jillllll1i(this.fragmentHolder.fragment);
    }
}
