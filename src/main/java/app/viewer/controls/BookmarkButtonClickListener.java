package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

/**
 * 阅读书签按钮点击事件监听
 */
public class BookmarkButtonClickListener implements View.OnClickListener {
    public final BookmarkController owner;

    public BookmarkButtonClickListener(BookmarkController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cancel of the clear-all panel: the click only dismisses the panel. It does not change
        // any bookmark.
        ReadingBookmarkModule.getPanel(owner.module).dismiss();
    }
}
