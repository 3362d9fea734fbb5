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
        // The click only opens the module's go-to-page panel. It does not change any bookmark.
        ReadingBookmarkModule.getGotoPagePanel(owner.module).showOpenedPanel();
    }
}
