/*
 * Receives the result of loading one page's annotations and drives the page-by-page search.
 * Failure sets state 5 and reports progress. A raised panel flag pauses at this page with state 3.
 * Otherwise the page's nodes go into the adapter, which is then refreshed, and the next page is
 * searched, or, after the last page, state 4 is set and progress reset to 0, 0.
 */
package app.annot.panel.ui.listener;

import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import java.util.ArrayList;

public class PresenterDeactivateListener implements
        AnnotPanel.i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> {

    public final AnnotPanel panel;
    public final int pageIndex;

    public PresenterDeactivateListener(AnnotPanel panel, int index) {
        this.panel = panel;
        pageIndex = index;
    }

    @Override
    public void i1llllllllllllliJllllllJ(boolean success, ArrayList<AnnotNode> list) {
        // Despite its name this is the last page index: a 10-page document gives 9, so pageCount +
        // 1 reports the real total of 10.
        int pageCount = AnnotPanel.illllllJJJJilJ1ilJ(panel).getPageCount() - 1;
        if (!success) {
            AnnotPanel.i1llllllllllllliJllllllJ(panel, 5);
            // pageIndex + 1 reports the finished page one-based, e.g. page index 0 shows as 1 of
            // 10.
            AnnotPanel.JJillllllllllllllllllJ1JJi11(panel).updateLoadedPage(pageIndex + 1, pageCount + 1);

        } else if (AnnotPanel.Jlllllllllllll11iiiJlllllllllllll(panel)) {
            AnnotPanel.JJillllllllllllllllllJ1JJi11(panel).pauseSearch(pageIndex);
            AnnotPanel.i1llllllllllllliJllllllJ(panel, 3);
        } else {
            AnnotPanel.JJillllllllllllllllllJ1JJi11(panel).updateLoadedPage(pageIndex + 1, pageCount + 1);
            // The list is only read in this branch, so a null list on success throws here.
            for (int i = 0, size = list.size(); i < size; i++) {
                AnnotPanel.illllllJJllllll1Jillllll1i(panel).i1llllllllllllliJllllllJ(list.get(i));
            }
            AnnotPanel.illllllJJllllll1Jillllll1i(panel).i1illllll1Jlllllllll1lllllll();
            AnnotPanel.illllllJJllllll1Jillllll1i(panel).notifyDataSetChanged();
            // Example with 3 pages: index 0 or 1 starts the search at the next index, unless
            // AnnotPanel.iJllllllllllllJJllllllii returns 2; index 2 is the last, so the search
            // ends.
            if (pageIndex < pageCount) {
                if (AnnotPanel.iJllllllllllllJJllllllii(panel) != 2) {
                    panel.startSearch(pageIndex + 1);
                }
            } else {
                AnnotPanel.i1llllllllllllliJllllllJ(panel, 4);
                AnnotPanel.JJillllllllllllllllllJ1JJi11(panel).updateLoadedPage(0, 0);
            }
        }
    }

}
