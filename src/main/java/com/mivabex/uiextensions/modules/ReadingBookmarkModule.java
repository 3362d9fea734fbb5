/*
 * Builds the reading-bookmark panel and button on load and registers a document listener and a
 * page listener with the view control. The list itself runs through an adapter holder that this
 * class never creates. Whenever the holder is still null, the class calls the document listener's
 * onDocOpened before using it. Marking and unmarking go through the holder, and their results come
 * from reading the document's bookmarks again. The static accessors let the panel's listener
 * classes read and write the module's fields; several pairs reach the same field.
 */
package com.mivabex.uiextensions.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.ReadingBookmark;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.R;

import java.util.ArrayList;

import app.viewer.controls.BookmarkAdapterHolder;
import app.viewer.controls.BookmarkClickListener;
import app.viewer.controls.BookmarkDismissClickListener;
import app.viewer.controls.BookmarkItemClickListener;
import app.viewer.controls.BookmarkPageListener;
import app.viewer.controls.BookmarkTouchListener;
import app.viewer.controls.ReadingBookmarkDismissListener;
import app.viewer.controls.ReadingBookmarkDocListener;

/**
 * Reading bookmarks: marks the current page (the bookmark button of the reader), tells whether a
 * page is marked, and lists the document's marks in a panel where a tap goes to the page and a
 * long press shows the row's delete button.
 */
public class ReadingBookmarkModule implements Module {
    private static final String TAG = "ReadingBookmarkModule";
    /** Longest title taken for a new bookmark. */
    private static final int TITLE_LENGTH = 50;

    public final Context mContext;
    public final ViewGroup mParent;
    public final OFDViewCtrl mOfdViewCtrl;
    /**
     * One flag per list row: whether that row's delete button is shown. The long-click handler
     * sets an entry by position, so the list needs an entry for every row, or set() throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList<Boolean> mItemMoreViewShow = new ArrayList<>();
    /**
     * Null until it is set through the static setters. Code that uses it first calls ensureHolder,
     * or checks for null as showPanel does.
     */
    public BookmarkAdapterHolder mAdapterHolder;
    public PopupWindow mPopupWindow;
    public View mContentView;
    public ListView mListView;
    public TextView mEmptyView;
    public ImageView mBookmarkIcon;
    /** The current page is marked (the bookmark button's state). */
    public boolean mIsReadingBookmark;
    /** The page last made visible is marked. */
    public boolean mIsBookmarkPage;
    /** A row's delete button was just closed by a touch, which is then consumed. */
    public boolean mMoreViewClosed;

    /**
     * Created with the module, so they exist before loadModule registers them.
     */
    public final OFDViewCtrl.IDocEventListener docEventListener = new ReadingBookmarkDocListener(this);
    public final OFDViewCtrl.IPageEventListener pageEventListener = new BookmarkPageListener(this);

    public ReadingBookmarkModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        mContext = context;
        mParent = parent;
        mOfdViewCtrl = viewCtrl;
    }

    @Override
    public String getName() {
        return "Bookmark Module";
    }

    @Override
    public boolean loadModule() {
        // All view fields stay null until this runs, so showPanel and getListView need loadModule
        // called first.
        mContentView = View.inflate(mContext, R.layout.rd_readingbookmark_panel, null);
        mListView = mContentView.findViewById(R.id.rd_bookmark_list);
        mEmptyView = mContentView.findViewById(R.id.rd_bookmark_empty);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new BookmarkItemClickListener(this));
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row's delete button as shown and redraws the list. Returning true
                // consumes the long press, so no item click follows it.
                mItemMoreViewShow.set(position, true);
                mAdapterHolder.getAdapter().notifyDataSetChanged();
                return true;
            }
        });
        mListView.setOnTouchListener(new BookmarkTouchListener(this));
        mContentView.findViewById(R.id.rd_bookmark_close).setOnClickListener(new BookmarkDismissClickListener(this));
        // The last argument makes the full-screen popup focusable, so it takes input while it is
        // shown.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOnDismissListener(new ReadingBookmarkDismissListener(this));
        mBookmarkIcon = new ImageView(mContext);
        mBookmarkIcon.setImageResource(R.drawable.rd_readingmark_selector);
        mBookmarkIcon.setOnClickListener(new BookmarkClickListener(this));
        // The listeners are registered before the direct call below, so later opens arrive through
        // them.
        mOfdViewCtrl.registerDocEventListener(docEventListener);
        mOfdViewCtrl.registerPageEventListener(pageEventListener);
        // A document opened before this module was loaded gets the same setup by a direct call,
        // with error code 0.
        if (mOfdViewCtrl.getDoc() != null) {
            docEventListener.onDocOpened(mOfdViewCtrl.getDoc(), 0);
        }
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Only the listeners and the popup are undone. The views are kept, and a new loadModule
        // inflates fresh ones.
        mOfdViewCtrl.unregisterDocEventListener(docEventListener);
        mOfdViewCtrl.unregisterPageEventListener(pageEventListener);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        return true;
    }

    /** Shows the list of the document's reading bookmarks over the reader. */
    public void showPanel() {
        // The first time the panel is shown without a holder, it is built from the current
        // document before the list appears.
        if (mAdapterHolder == null) {
            docEventListener.onDocOpened(mOfdViewCtrl.getDoc(), 0);
        }
        // showAtLocation needs mParent attached to a window; the popup is centred over it.
        mPopupWindow.showAtLocation(mParent, android.view.Gravity.CENTER, 0, 0);
    }

    public ListView getListView() {
        return mListView;
    }

    /** The button that marks or unmarks the current page; selected while the page is marked. */
    public ImageView getBookmarkIcon() {
        return mBookmarkIcon;
    }

    public boolean isReadingBookmarkPage() {
        return isReadingBookmarkPage(mOfdViewCtrl.getCurrentPage());
    }

    public boolean isReadingBookmarkPage(int pageIndex) {
        PDFDoc doc = mOfdViewCtrl.getDoc();
        if (doc == null) {
            return false;
        }
        try {
            // A linear scan that reads the count on each pass and stops at the first bookmark on
            // the page. With marks on pages 2 and 5, asking for 5 matches at i = 1.
            for (int i = 0; i < doc.getReadingBookmarkCount(); i++) {
                ReadingBookmark mark = doc.getReadingBookmark(i);
                if (mark != null && mark.getPageIndex() == pageIndex) {
                    return true;
                }
            }
        } catch (OFDException e) {
            // An unreadable bookmark list is logged and treated as not marked, so this returns
            // false.
            LogUtil.e(TAG, "reading bookmarks not read: " + e.getLastError());
        }
        return false;
    }

    /** Marks the current page; false when no document is open or the page is marked already. */
    public boolean addReadingBookmark() {
        // Covers both a missing document and an existing mark, so the holder is never asked to add
        // a duplicate for this page.
        if (mOfdViewCtrl.getDoc() == null || isReadingBookmarkPage()) {
            return false;
        }
        ensureHolder();
        int page = mOfdViewCtrl.getCurrentPage();
        // The new mark takes the page's label, cut to TITLE_LENGTH characters.
        mAdapterHolder.i1llllllllllllliJllllllJ(page, getBookmarkTitle(TITLE_LENGTH));
        changeMarkItemState(true);
        // Reads the document again, so the result reports whether the holder's add took effect,
        // not just that it was asked to add.
        return isReadingBookmarkPage(page);
    }

    /** Unmarks the current page; false when it was not marked. */
    public boolean removeReadingBookmark() {
        // isReadingBookmarkPage is false without a document, so that case also returns here.
        if (!isReadingBookmarkPage()) {
            return false;
        }
        ensureHolder();
        mAdapterHolder.i1llllllllllllliJllllllJ(mOfdViewCtrl.getCurrentPage());
        changeMarkItemState(false);
        // True only when no bookmark remains on the current page after the holder's removal.
        return !isReadingBookmarkPage();
    }

    private void ensureHolder() {
        if (mAdapterHolder == null) {
            docEventListener.onDocOpened(mOfdViewCtrl.getDoc(), 0);
        }
    }

    /** A new bookmark's title: the page's label, at most maxLength characters. */
    public String getBookmarkTitle(int maxLength) {
        // The label uses the 1-based page number: current page 0 gives the label for page 1.
        String title = mContext.getString(R.string.rd_readingbookmark_page_title, mOfdViewCtrl.getCurrentPage() + 1);
        // A 60-character label with maxLength 50 keeps its first 50 characters. maxLength must be
        // 0 or more, or substring throws.
        return title.length() > maxLength ? title.substring(0, maxLength) : title;
    }

    /** The bookmark button shows whether the current page is marked. */
    public void changeMarkItemState(boolean marked) {
        mIsReadingBookmark = marked;
        // Before loadModule the button does not exist; the flag is still updated.
        if (mBookmarkIcon != null) {
            mBookmarkIcon.setSelected(marked);
        }
    }

    /** The panel shows its list, or the empty note when there is no bookmark. */
    public void changeViewState(boolean hasBookmarks) {
        // Does nothing before loadModule. After it, the list and the empty note are always shown
        // opposite to each other.
        if (mListView != null) {
            mListView.setVisibility(hasBookmarks ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(hasBookmarks ? View.GONE : View.VISIBLE);
        }
    }

    // ----- accessors the panel's listeners use

    public static ListView JJJlllllllllllllJi1JilJ(ReadingBookmarkModule module) {
        // The static accessors below read or write the module's own fields. Pairs such as
        // i1illllll1Jlllllllll1lllllll and getAdapterHolder reach the same field, so either can be
        // used.
        return module.mListView;
    }

    public static BookmarkAdapterHolder i1illllll1Jlllllllll1lllllll(ReadingBookmarkModule module) {
        return module.mAdapterHolder;
    }

    /**
     * Replaces the holder that add, remove and showPanel use; passing null makes the next such
     * call rebuild it through onDocOpened.
     */
    public static void i1llllllllllllliJllllllJ(ReadingBookmarkModule module, BookmarkAdapterHolder holder) {
        module.mAdapterHolder = holder;
    }

    public static BookmarkAdapterHolder getAdapterHolder(ReadingBookmarkModule module) {
        return module.mAdapterHolder;
    }

    public static void setAdapterHolder(ReadingBookmarkModule module, BookmarkAdapterHolder holder) {
        module.mAdapterHolder = holder;
    }

    public static boolean i1llllllllllllliJllllllJ(ReadingBookmarkModule module) {
        return module.mIsReadingBookmark;
    }

    public static void i1llllllllllllliJllllllJ(ReadingBookmarkModule module, boolean marked) {
        module.mIsReadingBookmark = marked;
    }

    public static String i1llllllllllllliJllllllJ(ReadingBookmarkModule module, int maxLength) {
        return module.getBookmarkTitle(maxLength);
    }

    public static boolean illlllllll1lJJllllll(ReadingBookmarkModule module) {
        return module.mMoreViewClosed;
    }

    /**
     * The touch listener sets this flag after closing a row's delete button and reads it back
     * through illlllllll1lJJllllll.
     */
    public static void i1illllll1Jlllllllll1lllllll(ReadingBookmarkModule module, boolean closed) {
        module.mMoreViewClosed = closed;
    }

    public static PopupWindow iillllllliJlllllli(ReadingBookmarkModule module) {
        return module.mPopupWindow;
    }

    public static PopupWindow getPopupWindow(ReadingBookmarkModule module) {
        return module.mPopupWindow;
    }

    public static ListView getListView(ReadingBookmarkModule module) {
        return module.mListView;
    }

    public static ImageView getBookmarkIcon(ReadingBookmarkModule module) {
        return module.mBookmarkIcon;
    }

    /**
     * mIsBookmarkPage is separate from mIsReadingBookmark and is written only through
     * setBookmarkPage.
     */
    public static boolean isBookmarkPage(ReadingBookmarkModule module) {
        return module.mIsBookmarkPage;
    }

    public static void setBookmarkPage(ReadingBookmarkModule module, boolean bookmarkPage) {
        module.mIsBookmarkPage = bookmarkPage;
    }

    public static Context getContext(ReadingBookmarkModule module) {
        return module.mContext;
    }
}
