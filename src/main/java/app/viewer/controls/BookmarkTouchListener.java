/*
 * On a touch down, closes the first bookmark item whose "more" view is shown, refreshes the list
 * adapter and calls i1illllll1Jlllllllll1lllllll(module, true), consuming the event. On a later up
 * or cancel, if illlllllll1lJJllllll returns true, it calls i1illllll1Jlllllllll1lllllll(module,
 * false) and consumes that event too. Moves and other actions are never consumed.
 */
package app.viewer.controls;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class BookmarkTouchListener implements View.OnTouchListener {
  public final ReadingBookmarkModule bookmarkModule;

  public BookmarkTouchListener(ReadingBookmarkModule readingBookmarkModule) {
    this.bookmarkModule = readingBookmarkModule;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int actionMasked = MotionEventCompat.getActionMasked(event);
    // A down with no open "more" view falls through to the same check as up and cancel below.
    if (actionMasked == MotionEvent.ACTION_DOWN) {
      // Close the first opened "more" view, if any
      for (int i = 0; i < ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(this.bookmarkModule).i1illllll1Jlllllllll1lllllll().getCount(); i++) {
        if (bookmarkModule.mItemMoreViewShow.get(i).booleanValue()) {
          bookmarkModule.mItemMoreViewShow.set(i, false);
          ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(this.bookmarkModule).i1illllll1Jlllllllll1lllllll().notifyDataSetChanged();
          ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(this.bookmarkModule, true);
          return true;
        }
      }
    } else if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
      return false;
    }
    if (ReadingBookmarkModule.illlllllll1lJJllllll(this.bookmarkModule)) {
      ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(this.bookmarkModule, false);
      return true;
    }
    return false;
  }
}
