/*
 * Supports search over an OFDViewCtrl. It maps a page index forward against the control's
 * protected-page list and reports the control's visible screen rectangle. It also schedules a
 * SearchTask for a page, and computes the bounding box of a search result's rects in page view
 * coordinates. That box lives in the four public float fields, which setCurrentPageX rewrites on
 * each call.
 */
package app.viewer.controls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchView;

import java.util.ArrayList;
import java.util.Collections;

public class SearchPageHelper {
    public Context mContext;
    public OFDViewCtrl mOfdViewCtrl;
    public float mCurrentPageX;
    public float mCurrentPageY;
    public float mCurrentSearchR;
    public float mCurrentSearchB;


    public SearchPageHelper(Context context, OFDViewCtrl ofdViewCtrl) {
        if (context == null || ofdViewCtrl == null) {
            // Throwing null raises a NullPointerException, so neither field can be null after
            // construction.
            throw null;
        }
        mContext = context;
        mOfdViewCtrl = ofdViewCtrl;
    }

    /**
     * Recurses one index at a time while pageIndex + 1 is absent from the protected list and still
     * below its maximum. With entries {3, 6}, 0 moves to 1 and then 2, where 3 is found, so 2 is
     * returned. 5 returns 5 at once, and 6 returns 6 because 7 is not below 6. A null or empty
     * list returns the index unchanged.
     */
    public int getRealPageIndex(int pageIndex) {
        if (mOfdViewCtrl.getPageProtected() != null && mOfdViewCtrl.getPageProtected().size() != 0) {
            ArrayList<Integer> integers = mOfdViewCtrl.getPageProtected();
            if (!integers.contains(pageIndex + 1) && pageIndex + 1 < Collections.max(integers)) {
                return getRealPageIndex(pageIndex + 1);
            }
        }
        return pageIndex;
    }

    /**
     * Fills a new Rect with the control's visible area in screen coordinates; all four edges are
     * set, not only a width.
     */
    public Rect getVisibleWidth() {
        Rect visibleRect = new Rect();
        mOfdViewCtrl.getGlobalVisibleRect(visibleRect);
        return visibleRect;
    }

    public void searchPage(int startPageIndex, String findWhat, int mode, SearchView.SearchResultCallback<Integer, String, ArrayList<SearchResult>> callback) {
        SearchTask searchTask = new SearchTask(mOfdViewCtrl, startPageIndex, findWhat, mode, callback);
        // A Handler made with no arguments posts to the calling thread's Looper, so the task runs
        // later on that thread and this method returns before any result reaches the callback.
        new Handler().post(searchTask);
    }

    // Stores the bounding box of all rects of the result in page view coordinates.
    public void setCurrentPageX(SearchResult searchResult) {
        float currentPagex = 0;
        float currentPagey = 0;
        float currentR = 0;
        float currentB = 0;
        boolean seeded = false;
        for (int i = 0; i < searchResult.mRects.size(); i++) {
            RectF rectf = new RectF(searchResult.mRects.get(i));
            RectF dstRectf = new RectF();
            // Rects that fail to convert are skipped entirely; if none convert, all four fields
            // end up 0.
            if (mOfdViewCtrl.convertPdfRectToPageViewRect(rectf, dstRectf, searchResult.mPageIndex)) {
                // The first converted rect seeds the box; later rects can only widen it.
                if (!seeded) {
                    seeded = true;
                    currentPagex = dstRectf.left;
                    currentPagey = dstRectf.top;
                    currentR = dstRectf.right;
                    currentB = dstRectf.bottom;
                    continue;
                }
                // Example: converted rects (10,20,30,40) then (5,25,35,38), given as left, top,
                // right, bottom, produce the box (5,20,35,40).
                if (dstRectf.left < currentPagex) {
                    currentPagex = dstRectf.left;
                }
                if (dstRectf.top < currentPagey) {
                    currentPagey = dstRectf.top;
                }
                if (dstRectf.right > currentR) {
                    currentR = dstRectf.right;
                }
                if (dstRectf.bottom > currentB) {
                    currentB = dstRectf.bottom;
                }
            }
        }
        mCurrentPageX = currentPagex;
        mCurrentPageY = currentPagey;
        mCurrentSearchR = currentR;
        mCurrentSearchB = currentB;
    }
}
