/*
 * Paints search-hit highlights while the viewer draws a page. It reads the shared search state
 * (the match rectangles, their page and the highlight colour) from SearchUtils. On the matching
 * page it fills each rectangle after converting it from PDF to page-view coordinates.
 */
package app.viewer.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.SearchUtils;

public class SearchHighlightDrawer implements OFDViewCtrl.IDrawEventListener {
    public final SearchUtils searchUtils;

    public SearchHighlightDrawer(SearchUtils searchUtils) {
        this.searchUtils = searchUtils;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Drawing happens only when the search is not cancelled, at least one rectangle exists and
        // the stored page index is valid and equals the page being drawn; on any other page the
        // method does nothing.
        if (!this.searchUtils.mIsCancel && SearchUtils.getRects(searchUtils) != null && SearchUtils.getRects(searchUtils).size() > 0 && SearchUtils.getPageIndex(searchUtils) >= 0 && SearchUtils.getPageIndex(searchUtils) == pageIndex) {
            Paint paint = new Paint();
            paint.setColor(SearchUtils.getHighlightColor(searchUtils));
            for (int i = 0; i < SearchUtils.getRects(searchUtils).size(); i++) {
                // The stored rectangle is copied, so the conversion works on a private instance.
                RectF rectF = new RectF((RectF) SearchUtils.getRects(searchUtils).get(i));
                RectF rect = new RectF();

                // Proceed only if conversion is successful
                if (searchUtils.mOfdViewCtrl.convertPdfRectToPageViewRect( rectF,rect, SearchUtils.getPageIndex(searchUtils))) {
                    // A rectangle that fails conversion is skipped, and the loop goes on with the
                    // rest.
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }
}
