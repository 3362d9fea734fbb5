/*
 * Mirrors the document's reading bookmarks as rows for the bookmark panel. Each add or remove
 * changes the document first and then calls reload. reload rebuilds the rows from the document,
 * resets the module's per-row "more" flags and the adapter's checked states to one false entry per
 * row, and notifies the list. The three lists therefore stay the same length after every change,
 * and the rows always reflect the document rather than being edited one by one.
 */
package app.viewer.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.ReadingBookmark;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading bookmarks of the open document as the bookmark panel lists them: adds, removes and
 * clears them in the document and keeps the list's rows in step.
 */
public class BookmarkAdapterHolder {
    private static final String TAG = "ReadingBookmark";
    public final ReadingBookmarkModule module;
    public final ArrayList<BookmarkItem> items = new ArrayList<>();
    public final BookmarkList adapter;

    public BookmarkAdapterHolder(ReadingBookmarkModule module) {
        this.module = module;
        this.adapter = new BookmarkList(this);
        // Rows are filled at once, so the adapter lists the document's bookmarks from construction
        // on.
        reload();
    }

    public BookmarkList getAdapter() {
        return adapter;
    }

    /**
     * Returns the same adapter instance as getAdapter, typed as BaseAdapter.
     */
    public BaseAdapter i1illllll1Jlllllllll1lllllll() {
        return adapter;
    }

    /** Reads the document's bookmarks again. */
    public void reload() {
        // Rows are rebuilt from scratch, so rows removed from the document disappear here too.
        items.clear();
        for (ReadingBookmarkLoader.BookmarkItem b : new ReadingBookmarkLoader(module.mOfdViewCtrl).bookmarks) {
            items.add(new BookmarkItem(b.getPageIndex(), b.getTitle(), b.getDateTime()));
        }
        // Any "more" panel that was open and any checked row is reset by every reload.
        module.mItemMoreViewShow.clear();
        adapter.checkedStates.clear();
        for (int i = 0; i < items.size(); i++) {
            module.mItemMoreViewShow.add(false);
            adapter.checkedStates.add(false);
        }
        adapter.notifyDataSetChanged();
    }

    /** Adds a bookmark with the title for the page. */
    public void i1llllllllllllliJllllllJ(int pageIndex, String title) {
        PDFDoc doc = module.mOfdViewCtrl.getDoc();
        if (doc == null) {
            return;
        }
        try {
            // Inserting at the current count appends the bookmark after all existing ones.
            doc.insertReadingBookmark(doc.getReadingBookmarkCount(), title, pageIndex);
        } catch (OFDException e) {
            LogUtil.e(TAG, "add reading bookmark failed: " + e.getLastError());
        }
        // reload runs even when the insert fails, so the rows match the document after the call.
        reload();
    }

    /** Removes the bookmarks of the page. */
    public void i1llllllllllllliJllllllJ(int pageIndex) {
        PDFDoc doc = module.mOfdViewCtrl.getDoc();
        if (doc == null) {
            return;
        }
        try {
            // Walking from the last index down keeps the not-yet-visited indices valid as removals
            // shift later entries. For example, marks for the page at indices 1 and 3 are both
            // removed, 3 first.
            for (int i = doc.getReadingBookmarkCount() - 1; i >= 0; i--) {
                ReadingBookmark mark = doc.getReadingBookmark(i);
                if (mark != null && mark.getPageIndex() == pageIndex) {
                    doc.removeReadingBookmark(mark);
                }
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "remove reading bookmark failed: " + e.getLastError());
        }
        reload();
    }

    /** Removes every bookmark of the document. */
    public void i1llllllllllllliJllllllJ() {
        PDFDoc doc = module.mOfdViewCtrl.getDoc();
        if (doc == null) {
            return;
        }
        try {
            // Index 0 is removed until the count reaches zero; an error stops the loop and leaves
            // the remaining bookmarks.
            while (doc.getReadingBookmarkCount() > 0) {
                doc.removeReadingBookmark(doc.getReadingBookmark(0));
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "clear reading bookmarks failed: " + e.getLastError());
        }
        reload();
    }

    /** Removes the bookmark of the row; the mark on the current page follows. */
    public void removeBookmark(int position) {
        // An out-of-range row is ignored without touching the document.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Removal works by page, so every bookmark on that row's page goes, not only this row.
        int pageIndex = items.get(position).getPage();
        i1llllllllllllliJllllllJ(pageIndex);
        OFDViewCtrl viewCtrl = module.mOfdViewCtrl;
        // The mark state for the current page is cleared only when the removed page is the one
        // being shown.
        if (pageIndex == viewCtrl.getCurrentPage()) {
            module.changeMarkItemState(false);
        }
        // items has been reloaded by now, so this reports whether any bookmark remains.
        module.changeViewState(items.size() != 0);
    }

    public static class BookmarkItem {
        public final int page;
        public final String title;
        public final DateTime dateTime;

        public BookmarkItem(int page, String title, DateTime dateTime) {
            this.page = page;
            this.title = title;
            this.dateTime = dateTime;
        }

        public int getPage() {
            return page;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The rows: title and date, and a delete button behind the row's "more" area. */
    public static class BookmarkList extends BaseAdapter {
        public final BookmarkAdapterHolder owner;
        public final List<Boolean> checkedStates = new ArrayList<>();

        public BookmarkList(BookmarkAdapterHolder owner) {
            this.owner = owner;
        }

        public static List<Boolean> getCheckedStates(BookmarkList list) {
            return list.checkedStates;
        }

        public static BookmarkAdapterHolder getOwner(BookmarkList list) {
            return list.owner;
        }

        @Override
        public int getCount() {
            return owner.items.size();
        }

        @Override
        public BookmarkItem getItem(int position) {
            return owner.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; otherwise the bookmark row layout is inflated.
            View view = convertView != null ? convertView
                    : View.inflate(parent.getContext(), R.layout.rd_readingbookmark_item, null);
            BookmarkItem item = owner.items.get(position);
            ((TextView) view.findViewById(R.id.rd_bookmark_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.rd_bookmark_item_date)).setText(
                    item.dateTime == null ? "" : AppDmUtil.getLocalDateString(item.dateTime));
            LinearLayout more = view.findViewById(R.id.rd_bookmark_item_more);
            // The size check guards against a flag list shorter than the rows; a missing flag
            // means the "more" area is hidden.
            boolean showMore = position < owner.module.mItemMoreViewShow.size() && owner.module.mItemMoreViewShow.get(position);
            more.setVisibility(showMore ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind, so a recycled view deletes the row it currently
            // shows.
            view.findViewById(R.id.rd_bookmark_item_delete).setOnClickListener(new DeleteBookmarkClickListener(this, position));
            return view;
        }
    }
}
