/*
 * Chains a keyword search through the document one page at a time. Each page's results are
 * appended to the list held by SearchUtils. The final list reaches resultCallback once the last
 * page is done. An out-of-memory error, a stale search id or null results end the chain with a
 * failure instead. The id is assigned through setSearchId.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchUtils;
import com.mivabex.uiextensions.modules.SearchView;

import java.util.ArrayList;
import com.mivabex.sdk.common.OFDException;

public class PagedSearchCallback implements SearchView.SearchResultCallback<Integer, String, ArrayList<SearchResult>> {
    public long searchId;
    public final SearchUtils utils;
    public final SearchUtils.SearchResultInterface resultCallback;
    public final int pageIndex;
    public final String keyword;

    public PagedSearchCallback(SearchUtils utils, SearchUtils.SearchResultInterface resultCallback, int pageIndex, String query) {
        this.utils = utils;
        this.resultCallback = resultCallback;
        this.pageIndex = pageIndex;
        this.keyword = query;
    }

    @Override
    public void onSearchResult(int errCode, Integer arg1, String query, ArrayList<SearchResult> searchResults) {
        if (null == resultCallback) return;
        // The out-of-memory check comes before the id check, so even a superseded search reports
        // failure and asks the view control to recover.
        if (errCode == OFDException.e_errOutOfMemory) {
            resultCallback.onResult(false, null);
            utils.mOfdViewCtrl.recoverForOOM();
        } else if (searchId == SearchUtils.getSearchId(utils) && searchResults != null) {
            SearchUtils.getResults(utils).addAll(searchResults);
            // With 10 pages, pageIndex 9 ends the chain. A lower index starts the next search at
            // pageIndex + 1, mapped through getRealPageIndex, with the same callback.
            if (pageIndex >= utils.mOfdViewCtrl.getPageCount() - 1)
                resultCallback.onResult(true, SearchUtils.getResults(utils));
            else
                SearchUtils.searchFrom(utils, keyword, utils.getRealPageIndex(pageIndex + 1), resultCallback);
        } else resultCallback.onResult(false, null);
    }

    @Override
    public void setSearchId(long id) {
        this.searchId = id;
    }
}
