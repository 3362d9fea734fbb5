/*
 * Receives the results of one page search and merges them into a SearchView. Stale replies are
 * dropped by comparing the id given to setSearchId with the view's current value. Accepted results
 * are appended to the view's lists with a header entry, the total is refreshed, and a current
 * match is picked if none is set. Unless this is the last page, or the flag from
 * illllllJJJJilJ1ilJ is set, it then calls the view with the keyword, the mode and the next real
 * page index.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchView;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

import java.util.ArrayList;
import com.mivabex.sdk.common.OFDException;

public class SearchResultCallback implements SearchView.SearchResultCallback<Integer, String, ArrayList<SearchResult>> {
    public final SearchView searchView;
    public final int pageIndex;
    public final String keyword;
    public final int mode;
    public long requestId;

    public SearchResultCallback(SearchView searchView, int pageIndex, String keyword, int mode) {
        this.searchView = searchView;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        this.mode = mode;
    }

    @Override
    public void onSearchResult(int errCode, Integer searchPageIndex1, String trim, ArrayList<SearchResult> list) {
        SearchResult result;
        // Out of memory only triggers recoverForOOM; list updates and the follow-up call are
        // skipped.
        if (errCode == OFDException.e_errOutOfMemory) {
            searchView.mOfdViewCtrl.recoverForOOM();
        } else {
            // requestId stays 0 until setSearchId is called.
            if (requestId != SearchView.JJ1Jllllllli1illllll(searchView)) {
                return;
            }

            if (list == null) {
                return;
            }
            if (list.size() > 0) {
                // The header holds the page number, the fixed text "tag" and this page's match
                // count, and it precedes the matches in two of the lists.
                result = new SearchResult(searchPageIndex1, "tag", list.size());
                SearchView.i1illllll1Jlllllllll1lllllll(searchView).add(result);
                SearchView.i1llllllllllllliJllllllJ(searchView).add(result);
            }
            SearchView.Jllllllill1111llllllJJi(searchView).addAll(list);
            SearchView.i1llllllllllllliJllllllJ(searchView).addAll(list);

            if (list.size() > 0) {
                SearchView.illlllllll1lJJllllll(searchView);
            }

            // The total is the size of a list that receives matches but no headers, so headers are
            // not counted.
            searchView.setTotalNumber(SearchView.Jllllllill1111llllllJJi(searchView).size());
            // The constructor's pageIndex decides the last page, not the index passed in; no
            // further call is made there.
            if (pageIndex == searchView.mOfdViewCtrl.getPageCount() - 1) {
                if (SearchView.JJJlllllllllllllJi1JilJ(searchView) == -1 && SearchView.i1llllllllllllliJllllllJ(searchView).size() > 0) {
                    // Picks the final entry of the list that mixes headers and matches, and only
                    // when the index is still -1.
                    SearchView.i1llllllllllllliJllllllJ(searchView, SearchView.i1llllllllllllliJllllllJ(searchView).size() - 1);
                    if (SearchView.JJJlllllllllllllJi1JilJ(searchView) != -1) {
                        searchView.mPageIndex = SearchView.i1llllllllllllliJllllllJ(searchView).get(SearchView.JJJlllllllllllllJi1JilJ(searchView)).mPageIndex;
                        searchView.mRect = SearchView.i1llllllllllllliJllllllJ(searchView).get(SearchView.JJJlllllllllllllJi1JilJ(searchView)).mRects;
                        searchView.setToolbarIcon();
                        searchView.mOfdViewCtrl.invalidate();
                    }
                }
                return;
            } else if (searchPageIndex1.intValue() >= searchView.mOfdViewCtrl.getCurrentPage() && SearchView.JJJlllllllllllllJi1JilJ(searchView) == -1 && list.size() > 0) {
                // Points at the first match of this batch, after its header. With 4 earlier
                // entries and 3 matches the list holds 8 entries, so index 5 is chosen while the
                // header sits at 4.
                SearchView.i1llllllllllllliJllllllJ(searchView, SearchView.i1llllllllllllliJllllllJ(searchView).size() - list.size());
                searchView.mPageIndex = SearchView.i1llllllllllllliJllllllJ(searchView).get(SearchView.JJJlllllllllllllJi1JilJ(searchView)).mPageIndex;
                searchView.mRect = SearchView.i1llllllllllllliJllllllJ(searchView).get(SearchView.JJJlllllllllllllJi1JilJ(searchView)).mRects;
                searchView.setToolbarIcon();
                searchView.mOfdViewCtrl.invalidate();
            }
            searchView.setToolbarIcon();
            // When this flag is set, it is cleared instead of starting the next page.
            if (SearchView.illllllJJJJilJ1ilJ(searchView)) {
                SearchView.i1illllll1Jlllllllll1lllllll(searchView, false);
            } else {
                SearchView.i1llllllllllllliJllllllJ(searchView, keyword, mode, searchView.getRealPageIndex(pageIndex + 1));
            }
            // Analytics is reported only by the callback made for page 0.
            if (pageIndex == 0 && DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().searchResult();
            }
        }
    }

    @Override
    public void setSearchId(long id) {
        requestId = id;
    }
}
