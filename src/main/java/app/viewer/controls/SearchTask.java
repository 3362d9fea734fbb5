/*
 * Runs a keyword search on one page of the viewer's document, so it can be executed off the
 * calling thread. run() prepares the result list, and doSearch() drives a PDFTextSearch from
 * startPage. doSearch() collects each match's sentence, start index and rectangles into a
 * SearchResult. The error code, page, keyword and results then go to the callback, if one was
 * given.
 */
package app.viewer.controls;

import android.graphics.RectF;
import android.util.Log;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.Pause;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFTextSearch;
import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchView;

import java.util.ArrayList;

public class SearchTask implements Runnable {
    /**
     * Filled by doSearch(); a list that already exists is reused and appended to, and a new one is
     * created in run() only when it is null.
     */
    public ArrayList<SearchResult> results;
    public int startPage;
    public String keyword;
    public int requestId;
    public SearchView.SearchResultCallback callback;
    public OFDViewCtrl ofdViewCtrl;

    public SearchTask(OFDViewCtrl ofdViewCtrl, int startPage, String keyword, int requestId, SearchView.SearchResultCallback<Integer, String, ArrayList<SearchResult>> callback) {
        this.ofdViewCtrl = ofdViewCtrl;
        this.startPage = startPage;
        this.keyword = keyword;
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * Returns 0 after a normal search, or the SDK's last-error code when an OFDException is
     * thrown; any results added before the exception stay in the list.
     */
    public final int doSearch() {
        int errCode;
        PDFDoc doc = this.ofdViewCtrl.getDoc();
        try {
            Pause pause = new ForcedPause(this);
            PDFTextSearch ofdTextSearch = PDFTextSearch.create(doc, pause);
            ofdTextSearch.setStartPage(this.startPage);
            ofdTextSearch.setKeyWords(this.keyword);
            // The loop ends at the first failed find or at the first match on a page other than
            // startPage. Only matches on the starting page are collected, for example page 4's
            // hits and none from page 5.
            for (boolean find = ofdTextSearch.findNext(); find && ofdTextSearch.getMatchPageIndex() == this.startPage; find = ofdTextSearch.findNext()) {
                String sentence = ofdTextSearch.getMatchSentence();
                int sentenceIndex = ofdTextSearch.getMatchSentenceStartIndex();
                Log.d("sentence---->  ", sentence  +"  :::  "+ sentenceIndex);
                SearchResult item = new SearchResult(this.startPage, sentence, sentenceIndex);
                int rectCount = ofdTextSearch.getMatchRectCount();
                // Each match can span several rectangles, for example a phrase wrapping across two
                // lines, and all of them go into the one result item.
                for (int i = 0; i < rectCount; i++) {
                    RectF rect = ofdTextSearch.getMatchRect(i);
                    item.mRects.add(rect);
                }
                this.results.add(item);
            }
            ofdTextSearch.release();
            pause.release();
            return 0;
        } catch (OFDException e) {
            errCode = e.getLastError();
        }
        return errCode;
    }

    @Override
    public void run() {
        // The list is created before the search so doSearch() can append and the callback always
        // gets a non-null list.
        if (this.results == null) {
            this.results = new ArrayList<SearchResult>();
        }
        int errCode = doSearch();
        SearchView.SearchResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // The callback is invoked on the thread running this task.
            resultCallback.onSearchResult(errCode, Integer.valueOf(this.startPage), this.keyword, this.results);
        }
    }
}
