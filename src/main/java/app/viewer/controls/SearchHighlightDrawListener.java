/*
 * Paints the current search hits onto a page during each draw pass. It uses the search state
 * returned by i1llllllllllllliJllllllJ, drawing nothing when that state is cancelled, has no rect
 * list, or refers to another page. Each stored rect is converted from PDF to page-view coordinates
 * and filled with translucent orange.
 */
package app.viewer.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.SearchModule;

public class SearchHighlightDrawListener implements OFDViewCtrl.IDrawEventListener {
  public final SearchModule searchModule;

  public SearchHighlightDrawListener(SearchModule searchModule) {
    this.searchModule = searchModule;
  }

  @Override
  public void onDraw(int pageIndex, Canvas canvas) {
    if (SearchModule.i1llllllllllllliJllllllJ(searchModule).mIsCancel)
      return;
    // An mPageIndex of -1 and a null mRect both mean there is nothing to draw. A draw for a
    // different page is also skipped.
    if (SearchModule.i1llllllllllllliJllllllJ(searchModule).mRect == null || SearchModule.i1llllllllllllliJllllllJ(searchModule).mPageIndex == -1 || SearchModule.i1llllllllllllliJllllllJ(searchModule).mPageIndex != pageIndex)
      return;
    if (SearchModule.i1llllllllllllliJllllllJ(searchModule).mRect.size() > 0) {
      Paint paint = new Paint();
      int i = 0;
      // An alpha of 150 out of 255 leaves the page content under each hit visible.
      paint.setARGB(150, 224, 131, 0);
      while (i < SearchModule.i1llllllllllllliJllllllJ(searchModule).mRect.size()) {
        // The conversion works on a copy of the stored rect.
        RectF rectF1 = new RectF(SearchModule.i1llllllllllllliJllllllJ(searchModule).mRect.get(i));
        RectF rectF2 = new RectF();
        // A rect whose conversion returns false is skipped, and the rest still draw.
        if (SearchModule.i1illllll1Jlllllllll1lllllll(searchModule).convertPdfRectToPageViewRect(rectF1, rectF2, SearchModule.i1llllllllllllliJllllllJ(searchModule).mPageIndex))
          canvas.drawRect(rectF2, paint);
        i++;
      }
    }
  }
}
