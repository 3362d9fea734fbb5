/*
 * Handles taps on rows of the annotation panel list. A page-divider row moves the document view to
 * that page, and any other row has its annotation located by the fragment from the row's on-screen
 * position. Fast double taps are ignored; every other tap ends with the panel hidden, even when
 * locating fails.
 */
package app.reader.ofd;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

public class PanelItemClickListener implements AdapterView.OnItemClickListener {
    public final AnnotPanelShowTask task;

    public PanelItemClickListener(AnnotPanelShowTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AnnotNode item;
        // Returning here skips the hide below, so a rapid second tap leaves the panel open.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        item = (AnnotNode) adapterView.getAdapter().getItem(i);
        if (item != null && item.isPageDivider()) {
            task.owner.fragment.uiFragment.getOfdViewCtrl().gotoPage(item.getPageIndex());
        } else if (item != null) {
            try {
                int top = FunListFragment.getListView(task.owner.fragment).getPaddingTop();
                int[] iArr = new int[2];
                // getLocationInWindow fills the array with the row's window x and y; only y, at
                // index 1, is used.
                view.getLocationInWindow(iArr);
                // Vertical centre of the clicked row, relative to the list's top padding.
                int y = iArr[1] + view.getMeasuredHeight() / 2 - top;
                int x = 0;
                FunListFragment.locateAnnotFor(task.owner.fragment, x, y, item);
                task.panel.hide();
            } catch (OFDException e) {
                LogUtil.exception(FunListFragment.getLogTag(), e);
            }
        }
        // This runs for divider rows, null items and after a caught OFDException alike, so the
        // panel closes on every tap that gets past the double-click check.
        task.panel.hide();
    }
}
