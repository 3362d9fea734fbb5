/*
 * Runs text searches over the document shown by an OFDViewCtrl and tracks the hit the user picks
 * so it can be highlighted. searchText clears old results and starts at page 0; performSearch
 * hands the trimmed word to searchPage with a PagedSearchCallback that reports back through
 * SearchResultInterface. selectedItem scrolls to a hit if it is off-screen, stores its rects and
 * pageIndex, and invalidates the view so the draw listener can repaint. mIsCancel is false while a
 * search or selection is active and true after clearSearchText.
 */
package com.mivabex.uiextensions.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;

import app.viewer.controls.PagedSearchCallback;
import app.viewer.controls.SearchHighlightDrawer;
import app.viewer.controls.SearchPageHelper;
import app.ofd.freetext.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils extends SearchPageHelper {

    public static long getSearchId(SearchUtils utils) {
        return utils.searchId;
    }

    public static int getPageIndex(SearchUtils utils) {
        return utils.pageIndex;
    }

    public static List getRects(SearchUtils utils) {
        return utils.rects;
    }

    public static ArrayList getResults(SearchUtils utils) {
        return utils.results;
    }

    public long searchId = 0;
    public ArrayList<SearchResult> results = new ArrayList<>();
    public List<RectF> rects;
    public int pageIndex;
    public boolean mIsCancel = true;
    /**
     * Semi-transparent highlight (alpha 150 of 255), replaceable through setColor.
     */
    public int highlightColor = Color.argb(150, 224, 131, 0);
    /**
     * The drawer gets this instance, so it can read the fields above; it only takes part in
     * drawing after registerDrawEventListener.
     */
    public OFDViewCtrl.IDrawEventListener drawListener = new SearchHighlightDrawer(this);


    public static int getHighlightColor(SearchUtils utils) {
        return utils.highlightColor;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SearchUtils setColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }


    public interface SearchResultInterface {

        void onResult(boolean isSuccess, ArrayList<SearchResult> res);

    }

    /**
     * Results and rects are kept; only the flag changes, and the invalidate makes the next draw
     * pass see it.
     */
    public void clearSearchText() {
        mIsCancel = true;
        mOfdViewCtrl.invalidate();
    }

    public void unregisterDrawEventListener() {
        if (mOfdViewCtrl != null) {
            mOfdViewCtrl.unregisterDrawEventListener(drawListener);
        }
    }

    public void registerDrawEventListener() {
        if (mOfdViewCtrl != null) {
            mOfdViewCtrl.registerDrawEventListener(drawListener);
        }
    }

    public SearchUtils(Context context, OFDViewCtrl ofdViewCtrl) {
        super(context, ofdViewCtrl);
        // The check runs after super, so the superclass has already received the arguments; a null
        // still ends construction with NullPointerException.
        if (context == null || ofdViewCtrl == null) {
            throw new NullPointerException();
        }
        this.mContext = context;
        this.mOfdViewCtrl = ofdViewCtrl;
    }

    /**
     * Clearing first keeps a new search from appending to the hits of the previous one.
     */
    public void searchText(String s, SearchResultInterface searchResultInterface) {
        mIsCancel = false;
        if (results.size() > 0) {
            results.clear();
        }
        performSearch(s, 0, searchResultInterface);
    }

    /**
     * Unlike searchText, this neither clears results nor resets mIsCancel, so hits from the given
     * start page add to the current list.
     */
    public static void searchFrom(SearchUtils utils, String s, int start, SearchResultInterface searchResultInterface) {
        utils.performSearch(s, start, searchResultInterface);
    }

    public final void performSearch(String s, int start, final SearchResultInterface searchResultInterface) {
        String searchWord = s.trim();

        // The callback gets the untrimmed text and the start page, while searchPage below gets the
        // trimmed word.
        SearchView.SearchResultCallback<Integer, String, ArrayList<SearchResult>> searchCallback = new PagedSearchCallback(this, searchResultInterface, start, s);

        searchPage(start, searchWord, 0, searchCallback);

        // The id is assigned only after searchPage has returned.
        searchCallback.setSearchId(searchId);
    }

    public void selectedItem(SearchResult searchResult) {

        mIsCancel = false;
        setCurrentPageX(searchResult);
        // The four bounds are read after setCurrentPageX(searchResult) has run, and are in page
        // coordinates.
        RectF currentTextRectF = new RectF(mCurrentPageX, mCurrentPageY, mCurrentSearchR, mCurrentSearchB);
        RectF selectedPageRectF = new RectF();
        // Jumps when the conversion to display coordinates fails or the hit pokes outside the
        // visible area; e.g. with a visible width of 1080, a rect whose right edge is 1200
        // triggers the jump.
        if (!mOfdViewCtrl.convertPageViewRectToDisplayViewRect(currentTextRectF, selectedPageRectF, searchResult.mPageIndex) || selectedPageRectF.left < 0 || selectedPageRectF.right > getVisibleWidth().width() ||
                selectedPageRectF.top < 0 || selectedPageRectF.bottom > (getVisibleWidth().height())) {
            // The target is offset by a quarter of the screen size, e.g. on a 1080-wide screen a
            // hit at x 900 passes 630.
            mOfdViewCtrl.gotoPage(searchResult.mPageIndex, (int) (mCurrentPageX - DisplayUtils.getRealWidth(mContext) / 4), (int) (mCurrentPageY - DisplayUtils.getRealHeight(mContext) / 4));
        }

        // These two fields are what the highlight drawing reads once invalidate is called below.
        rects = searchResult.mRects;
        pageIndex = searchResult.mPageIndex;

        mOfdViewCtrl.invalidate();
    }
}
