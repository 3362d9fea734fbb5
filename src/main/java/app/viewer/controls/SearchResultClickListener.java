/*
 * Moves the document view to a tapped search result. Fast repeated taps are ignored. Otherwise the
 * view sets its current index and page coordinates and converts the result's rectangle to display
 * coordinates. If the conversion fails or the rectangle leaves the visible area, the view jumps to
 * the result's page. Finally it records the page index and rects, refreshes the toolbar icon and
 * redraws.
 */
package app.viewer.controls;

import android.graphics.RectF;

import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchView;

public class SearchResultClickListener implements SearchResultAdapter.OnMyItemClickListener {
    public final SearchView searchView;

    public SearchResultClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(int position) {
        // Fast repeated taps return before any search-view state changes.
        if (SearchView.isFastDoubleClick()) {
            return;
        }
        searchView.OnPreItemClick();

        RectF rect;
        RectF deviceRectF;
        // A tapped result found among the selected items sets the current index to position + 1,
        // and any other result sets it to position. Each branch then reads the result at the
        // current index.
        if (SearchView.getSelectedItems(searchView).contains(SearchView.getResults(searchView).get(position))) {
            SearchView.setCurrentIndex(searchView,position + 1);
            searchView.setCurrentPageX(SearchView.getResults(searchView).get(position));
            // The rectangle is built from the view's page X/Y and search right/bottom fields, read
            // after setCurrentPageX runs.
            rect = new RectF(searchView.mCurrentPageX, searchView.mCurrentPageY, searchView.mCurrentSearchR, searchView.mCurrentSearchB);
            deviceRectF = new RectF();
            boolean r = searchView.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, deviceRectF, SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex);
            int width = searchView.getVisibleWidth().width();
            int height = searchView.getVisibleWidth().height();
            // Navigation happens only when the conversion fails or an edge falls outside the
            // visible width or height. For example, with a visible area 1080 wide, a right edge of
            // 1100 triggers it.
            if (!r || deviceRectF.left < 0 || deviceRectF.right > width || deviceRectF.top < 0 || deviceRectF.bottom > height) {
                // The target sits a quarter screen before the match. Page X 800 on a 1080-wide
                // screen gives x = 800 - 270 = 530.
                int x = (int) (searchView.mCurrentPageX - searchView.getScreenWidth() / 4);
                int y = (int) (searchView.mCurrentPageY - searchView.getScreenHeight() / 4);
                searchView.mOfdViewCtrl.gotoPage(SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex, x, y);
            }

            // Page index and rects are copied from the current result after any navigation, so the
            // redraw below uses them.
            searchView.mPageIndex = SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex;
            searchView.mRect = SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mRects;
            searchView.setToolbarIcon();

            searchView.mOfdViewCtrl.invalidate();
        } else {
            // An unselected result keeps the tapped position as the current index. The remaining
            // steps match the branch above.
            SearchView.setCurrentIndex(searchView,position);
            searchView.setCurrentPageX(SearchView.getResults(searchView).get(position));
            rect = new RectF(searchView.mCurrentPageX, searchView.mCurrentPageY, searchView.mCurrentSearchR, searchView.mCurrentSearchB);
            deviceRectF = new RectF();
            boolean r = searchView.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, deviceRectF, SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex);
            int width = searchView.getVisibleWidth().width();
            int height = searchView.getVisibleWidth().height();
            if (!r || deviceRectF.left < 0 || deviceRectF.right > width || deviceRectF.top < 0 || deviceRectF.bottom > height) {
                int x = (int) (searchView.mCurrentPageX - searchView.getScreenWidth() / 4);
                int y = (int) (searchView.mCurrentPageY - searchView.getScreenHeight() / 4);
                searchView.mOfdViewCtrl.gotoPage(SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex, x, y);
            }

            searchView.mPageIndex = SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mPageIndex;
            searchView.mRect = SearchView.getResults(searchView).get(SearchView.getCurrentIndex(searchView)).mRects;
            searchView.setToolbarIcon();

            searchView.mOfdViewCtrl.invalidate();
        }

    }}
