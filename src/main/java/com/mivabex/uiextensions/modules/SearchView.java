/*
 * Builds the search screen from the search_layout resource and runs a search one page at a time.
 * searchText empties the three result lists, raises mSearchId and asks searchPage, from
 * SearchPageHelper, for the first page. It passes a callback stamped with the current id and
 * carrying the page, key words and mode. Through the static accessors, callbacks and listeners
 * read that id, fill the header, row and match lists the adapter also shows, and go on at another
 * page through searchPageFrom. mCurrentPosition indexes mShowResultList. Selecting a row scrolls
 * the reader to the match and keeps its page and rects in mPageIndex and mRect.
 */
package com.mivabex.uiextensions.modules;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.viewer.controls.SearchKeyListener;
import app.viewer.controls.SearchPageHelper;
import app.viewer.controls.SearchResultAdapter;
import app.viewer.controls.SearchResultClickListener;
import app.viewer.controls.SearchViewClickListener;
import app.viewer.controls.SearchViewTouchListener;

/**
 * The reader's search bar: a key-word field on top, the matches listed by page in the middle, and
 * a bottom bar that steps through them. The pages are searched one after the other; each page's
 * matches come in as they are found.
 */
public class SearchView extends SearchPageHelper {
    /** The answer of a search on one page: error code, the page, the key words, its matches. */
    public interface SearchResultCallback<A, B, C> {
        /**
         * Gives the answer for one page. The type parameters leave it to the implementation how
         * the page, key words and matches are typed.
         */
        void onSearchResult(int errCode, A pageIndex, B keyWords, C results);

        /**
         * Receives the mSearchId in force when the page was asked for, so the answer can be set
         * against the search now running.
         */
        void setSearchId(long id);
    }

    /** The key words searched lately, newest first. */
    public static class SearchHistory {
        /**
         * The newest word is at index 0, and a word appears at most once.
         */
        public final ArrayList<String> words = new ArrayList<>();

        /**
         * Removing before inserting keeps duplicates out. With [b, a], adding a gives [a, b];
         * adding c then gives [c, a, b].
         */
        public void i1llllllllllllliJllllllJ(String content) {
            words.remove(content);
            words.add(0, content);
        }
    }

    public final ViewGroup mParent;
    public final View mSearchView;
    public final View mRd_search_ll_top;
    public final EditText mTop_et_content;
    public final LinearLayout mRd_search_ll_center;
    public final View mViewCenterLeft;
    public final View mViewCenterRight;
    public final ListView mResultListView;
    public final TextView mTotalNumberView;
    public final LinearLayout mRd_search_ll_bottom;
    public final View mBottom_ll_shadow;
    public final ImageView mBottomPrev;
    public final ImageView mBottomNext;
    public String mSearch_content;
    public boolean mIsCancel = true;
    /**
     * Holds -1 while no match is selected. It is set together with mRect from the selected result
     * and reset by clearResults.
     */
    public int mPageIndex = -1;
    public List<RectF> mRect;

    /** Page headers ("tag" rows, carrying the page's match count). */
    public final ArrayList<SearchResult> mTagResultList = new ArrayList<>();
    /** Headers and matches in list order. */
    public final ArrayList<SearchResult> mShowResultList = new ArrayList<>();
    /** The matches alone. */
    public final ArrayList<SearchResult> mValueResultList = new ArrayList<>();
    public final SearchResultAdapter mAdapter;
    public final SearchHistory mHistory = new SearchHistory();
    /**
     * Index into mShowResultList of the selected row. At -1, searchNext starts its scan at row 0
     * and setToolbarIcon counts every match as "after".
     */
    public int mCurrentPosition = -1;
    /**
     * Raised by every new search and by cancel, so an id handed out earlier no longer equals the
     * current one.
     */
    public long mSearchId;
    public boolean mIsSearching;
    /**
     * Set by cancel to whether a search was still running when it was cancelled. searchText clears
     * it, and the static setter can change it.
     */
    public boolean mStopSearch;
    /** The page whose search answers next. */
    public int mSearchingPage = -1;

    public SearchView(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        super(context, viewCtrl);
        mParent = parent;
        mSearchView = View.inflate(context, R.layout.search_layout, null);
        mRd_search_ll_top = mSearchView.findViewById(R.id.rd_search_ll_top);
        mTop_et_content = mSearchView.findViewById(R.id.top_et_content);
        mRd_search_ll_center = mSearchView.findViewById(R.id.rd_search_ll_center);
        mViewCenterLeft = mSearchView.findViewById(R.id.rd_search_center_left);
        mViewCenterRight = mSearchView.findViewById(R.id.rd_search_center_right);
        mResultListView = mSearchView.findViewById(R.id.rd_search_lv_center);
        mTotalNumberView = mSearchView.findViewById(R.id.rd_search_total_number);
        mRd_search_ll_bottom = mSearchView.findViewById(R.id.rd_search_ll_bottom);
        mBottom_ll_shadow = mSearchView.findViewById(R.id.bottom_ll_shadow);
        mBottomPrev = mSearchView.findViewById(R.id.bottom_iv_prev);
        mBottomNext = mSearchView.findViewById(R.id.bottom_iv_next);

        // The adapter is given the same header and row lists this view fills, so after a change
        // only notifyDataSetChanged is needed.
        mAdapter = new SearchResultAdapter(context, mTagResultList, mShowResultList);
        mAdapter.setOnMyItemClickListener(new SearchResultClickListener(this));
        mResultListView.setAdapter(mAdapter);

        // One listener instance serves all eight clickable parts: clear, cancel, the top bar, both
        // side views of the center, the result button, previous and next.
        SearchViewClickListener click = new SearchViewClickListener(this);
        mSearchView.findViewById(R.id.top_iv_clear).setOnClickListener(click);
        mSearchView.findViewById(R.id.top_bt_cancel).setOnClickListener(click);
        mRd_search_ll_top.setOnClickListener(click);
        mViewCenterLeft.setOnClickListener(click);
        mViewCenterRight.setOnClickListener(click);
        mSearchView.findViewById(R.id.bottom_iv_result).setOnClickListener(click);
        mBottomPrev.setOnClickListener(click);
        mBottomNext.setOnClickListener(click);
        mTop_et_content.setOnKeyListener(new SearchKeyListener(this));
        mRd_search_ll_top.setOnTouchListener(new SearchViewTouchListener(this));
    }

    public View getView() {
        return mSearchView;
    }

    /** Shows the search bar over the reader, ready for the key words. */
    public void launchSearchView() {
        // Android throws when a view that already has a parent is added again, so the view is
        // added only once and a repeated launch just shows it.
        if (mSearchView.getParent() == null) {
            mParent.addView(mSearchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mSearchView.setVisibility(View.VISIBLE);
        // A fresh launch hides the side views, the bottom bar and its shadow. OnPreItemClick
        // brings the bottom bar and shadow back once a match is picked.
        mViewCenterLeft.setVisibility(View.GONE);
        mViewCenterRight.setVisibility(View.GONE);
        mRd_search_ll_bottom.setVisibility(View.GONE);
        mBottom_ll_shadow.setVisibility(View.GONE);
        mTop_et_content.requestFocus();
    }

    /** Leaves the search: the bar goes and the highlight with it. */
    public void cancel() {
        mIsCancel = true;
        // Records whether a page search was still pending, so that pending work can be told to
        // stop, then marks the search as over.
        mStopSearch = mIsSearching;
        mIsSearching = false;
        // Makes any answer still on its way from the old search carry an outdated id.
        mSearchId++;
        clearResults();
        mTop_et_content.setText("");
        AppUtil.dismissInputSoft(mTop_et_content);
        mSearchView.setVisibility(View.GONE);
        if (mSearchView.getParent() != null) {
            mParent.removeView(mSearchView);
        }
        // mRect was cleared above, so this redraw draws no match highlight.
        mOfdViewCtrl.invalidate();
    }

    private void clearResults() {
        // Clears the headers, rows and matches together with the selection, so mCurrentPosition
        // never points past an emptied list.
        mTagResultList.clear();
        mShowResultList.clear();
        mValueResultList.clear();
        mCurrentPosition = -1;
        mPageIndex = -1;
        mRect = null;
        // The adapter shows two of these lists, so it must hear of the change.
        mAdapter.notifyDataSetChanged();
    }

    /** Searches the document for the key words, page after page from the first. */
    public void searchText(String content, int mode) {
        clearResults();
        // The flags and the new id are set before searchPageFrom stamps the id on the first page's
        // callback.
        mStopSearch = false;
        mIsSearching = true;
        mSearchId++;
        // The adapter gets the same trimmed key words that are searched, so "  cat " is both
        // searched and shown as "cat".
        mAdapter.setKeyword(content.trim());
        // Resetting to -1 keeps setTotalNumber(0) from ending the search. With 10 pages, -1 >= 9
        // is false, so the view shows "searching". With 0 pages, -1 >= -1 is true, so it shows "no
        // result".
        mSearchingPage = -1;
        setTotalNumber(0);
        // The search starts at whatever page index getRealPageIndex gives for 0.
        searchPageFrom(content.trim(), mode, getRealPageIndex(0));
    }

    private void searchPageFrom(String keyWords, int mode, int pageIndex) {
        // Past the last page the search is over. No callback is made, and mIsSearching drops to
        // false.
        if (pageIndex >= mOfdViewCtrl.getPageCount()) {
            mIsSearching = false;
            return;
        }
        mSearchingPage = pageIndex;
        // The callback carries the page, words and mode, so its answer has what it needs to go on
        // at the next page. It carries the id current at this moment.
        app.viewer.controls.SearchResultCallback callback = new app.viewer.controls.SearchResultCallback(this, pageIndex, keyWords, mode);
        callback.setSearchId(mSearchId);
        searchPage(pageIndex, keyWords, mode, callback);
    }

    /** Shows how many matches were found so far; none found in the whole document says so. */
    public void setTotalNumber(int count) {
        // Once the page being searched is the last one, the search counts as finished. With 5
        // pages that happens at page 4, and a zero count then reads "no result".
        if (mSearchingPage >= mOfdViewCtrl.getPageCount() - 1) {
            mIsSearching = false;
        }
        if (count > 0) {
            // count is the total found so far, shown through the formatted rd_search_total_number
            // string.
            mTotalNumberView.setText(mContext.getString(R.string.rd_search_total_number, count));
        } else {
            mTotalNumberView.setText(mIsSearching ? R.string.rd_search_searching : R.string.rd_search_no_result);
        }
    }

    /** A match was picked from the list: the list gives way to the bottom bar. */
    public void OnPreItemClick() {
        mViewCenterLeft.setVisibility(View.GONE);
        mViewCenterRight.setVisibility(View.GONE);
        mRd_search_ll_center.setBackgroundResource(R.color.ux_color_transparent);
        mRd_search_ll_bottom.setVisibility(View.VISIBLE);
        mBottom_ll_shadow.setVisibility(View.VISIBLE);
    }

    public void searchNext() {
        // Header rows are skipped. SearchResult does not override equals, so contains matches only
        // the very header objects kept in mTagResultList. With nothing after the current row, the
        // selection stays unchanged.
        for (int i = mCurrentPosition + 1; i < mShowResultList.size(); i++) {
            if (!mTagResultList.contains(mShowResultList.get(i))) {
                selectPosition(i);
                return;
            }
        }
    }

    public void searchPre() {
        // Walks back the same way searchNext walks forward. From the first match there is nothing
        // earlier, so nothing changes.
        for (int i = mCurrentPosition - 1; i >= 0; i--) {
            if (!mTagResultList.contains(mShowResultList.get(i))) {
                selectPosition(i);
                return;
            }
        }
    }

    private void selectPosition(int position) {
        mCurrentPosition = position;
        SearchResult result = mShowResultList.get(position);
        // setCurrentPageX, from SearchPageHelper, sets mCurrentPageX and mCurrentPageY, which the
        // scroll below uses.
        setCurrentPageX(result);
        // Scrolls so the match point lands a quarter of a screen in from the top-left corner. On a
        // 1080-pixel-wide screen with mCurrentPageX = 600, the x offset is 600 - 270 = 330.
        mOfdViewCtrl.gotoPage(result.mPageIndex, (int) (mCurrentPageX - getScreenWidth() / 4f), (int) (mCurrentPageY - getScreenHeight() / 4f));
        mPageIndex = result.mPageIndex;
        // mRect refers to the result's own rect list rather than a copy. The redraw below runs
        // with the new page and rects already set.
        mRect = result.mRects;
        setToolbarIcon();
        mOfdViewCtrl.invalidate();
    }

    /** Previous and next are on while there is a match before or after the current one. */
    public void setToolbarIcon() {
        boolean before = false;
        boolean after = false;
        for (int i = 0; i < mShowResultList.size(); i++) {
            // Headers are neither before nor after anything, so they cannot switch on previous or
            // next.
            if (mTagResultList.contains(mShowResultList.get(i))) {
                continue;
            }
            // With rows [header, m1, m2] and mCurrentPosition = 1, only m2 lies after, so previous
            // is off and next is on.
            if (i < mCurrentPosition) {
                before = true;
            } else if (i > mCurrentPosition) {
                after = true;
            }
        }
        mBottomPrev.setEnabled(before);
        mBottomNext.setEnabled(after);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isFastDoubleClick() {
        return AppUtil.isFastDoubleClick();
    }

    // ----- what the search's listeners and callbacks read and set

    public static ArrayList<SearchResult> getResults(SearchView view) {
        // This is mShowResultList, the same list returned by i1llllllllllllliJllllllJ(SearchView).
        return view.mShowResultList;
    }

    public static ArrayList<SearchResult> getSelectedItems(SearchView view) {
        // Returns mTagResultList, the page header rows, the same list as
        // i1illllll1Jlllllllll1lllllll(SearchView).
        return view.mTagResultList;
    }

    public static int getCurrentIndex(SearchView view) {
        return view.mCurrentPosition;
    }

    public static void setCurrentIndex(SearchView view, int index) {
        view.mCurrentPosition = index;
    }

    public static long JJ1Jllllllli1illllll(SearchView view) {
        return view.mSearchId;
    }

    public static ArrayList<SearchResult> i1illllll1Jlllllllll1lllllll(SearchView view) {
        return view.mTagResultList;
    }

    public static ArrayList<SearchResult> i1llllllllllllliJllllllJ(SearchView view) {
        return view.mShowResultList;
    }

    public static ArrayList<SearchResult> Jllllllill1111llllllJJi(SearchView view) {
        // The matches without their headers, in the order they were added.
        return view.mValueResultList;
    }

    /** The list shows the results found so far. */
    public static void illlllllll1lJJllllll(SearchView view) {
        view.mAdapter.notifyDataSetChanged();
    }

    public static int JJJlllllllllllllJi1JilJ(SearchView view) {
        return view.mCurrentPosition;
    }

    public static void i1llllllllllllliJllllllJ(SearchView view, int position) {
        view.mCurrentPosition = position;
    }

    /** The search was asked to stop before its next page. */
    public static boolean illllllJJJJilJ1ilJ(SearchView view) {
        return view.mStopSearch;
    }

    public static void i1illllll1Jlllllllll1lllllll(SearchView view, boolean stop) {
        // Passing false also marks the search as not running. Passing true leaves mIsSearching as
        // it is.
        view.mStopSearch = stop;
        if (!stop) {
            view.mIsSearching = false;
        }
    }

    /** Goes on with the search at the page. */
    public static void i1llllllllllllliJllllllJ(SearchView view, String keyWords, int mode, int pageIndex) {
        // The same entry point searchText uses. A page index past the last page ends the search
        // instead of searching.
        view.searchPageFrom(keyWords, mode, pageIndex);
    }

    /** A search is running: a new one waits for it. */
    public static boolean Jlllllllllllll11iiiJlllllllllllll(SearchView view) {
        return view.mIsSearching;
    }

    public static SearchHistory iillllllliJlllllli(SearchView view) {
        // A single history instance lives as long as this view.
        return view.mHistory;
    }
}
