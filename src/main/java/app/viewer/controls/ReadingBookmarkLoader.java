/*
 * Reads every reading bookmark of the document in an OFDViewCtrl into a list of BookmarkItem
 * values, once on construction and again on each loadBookmarks call. The same list object is
 * cleared and refilled each time, so callers that hold it see the new contents.
 */
package app.viewer.controls;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.ReadingBookmark;

import java.util.ArrayList;

public class ReadingBookmarkLoader {
    public OFDViewCtrl viewCtrl;
    public PDFDoc doc;
    public final ArrayList<BookmarkItem> bookmarks;

    public ReadingBookmarkLoader(OFDViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
        bookmarks = new ArrayList<>();
        loadBookmarks(this.viewCtrl);
    }

    public ArrayList<BookmarkItem> loadBookmarks(OFDViewCtrl viewCtrl) {
        try {
            doc = viewCtrl.getDoc();
            // With no document it returns null before clearing, so the list keeps its previous
            // entries, while doc has already been overwritten with null.
            if (doc == null) return null;
            bookmarks.clear();
            int count = doc.getReadingBookmarkCount();
            for (int i = 0; i < count; i++) {
                ReadingBookmark readingBookmark = doc.getReadingBookmark(i);
                if (readingBookmark != null) {
                    DateTime dateTime = readingBookmark.getDateTime(false);
                    // Prefers getDateTime(false) and uses getDateTime(true) only when the first
                    // one is null.
                    if (dateTime == null) {
                        dateTime = readingBookmark.getDateTime(true);
                    }
                    LogUtil.d("readingBookmark", "readingBookmark.getPageIndex()" + readingBookmark.getPageIndex());
                    LogUtil.d("readingBookmark", "readingBookmark.getTitle()" + readingBookmark.getTitle());
                    LogUtil.d("readingBookmark", "readingBookmark.getDateTime()" + AppDmUtil.getLocalDateString(readingBookmark.getDateTime(true)));

                    BookmarkItem bookmark = new BookmarkItem(readingBookmark.getPageIndex(), readingBookmark.getTitle(), dateTime);
                    bookmarks.add(bookmark);
                }
            }
        } catch (OFDException e) {
            // On OFDException the list holds only the entries added before the failure, and it is
            // still returned.
            e.printStackTrace();
        }
        return bookmarks;
    }

    /**
     * Snapshot of one bookmark: pageIndex is fixed, while title and dateTime stay public and
     * mutable.
     */
    public static class BookmarkItem {
        public final int pageIndex;
        public String title;
        public DateTime dateTime;

        public BookmarkItem(int pageIndex, String title, DateTime dateTime) {
            this.title = title;
            this.pageIndex = pageIndex;
            this.dateTime = dateTime;
        }

        public String getTitle() {
            return title;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public DateTime getDateTime() {
            return dateTime;
        }
    }
}
