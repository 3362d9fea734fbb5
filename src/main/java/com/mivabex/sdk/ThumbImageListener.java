/*
 * Places a finished thumbnail render into the matching ImageView of a grid row.
 */
package com.mivabex.sdk;

import android.widget.ImageView;
import com.mivabex.sdk.common.OFDException;

class ThumbImageListener implements Task.TaskListener {
    final PageGridAdapter.PageRow row;

    @Override
    public void onTaskDone(Task task) {
        if (task.peekLastError() == OFDException.e_errOutOfMemory) {
            // An out-of-memory result triggers recovery on the view control before anything else.
            this.row.adapter.viewCtrl.recoverForOOM();
        }

        // The task is removed from the row's list even when the result is not used.
        this.row.renderTasks.remove(task);
        // A negative row index stops here, before any view is touched.
        if (this.row.pageIndex < 0) {
            return;
        }
        DrawPageTask drawTask = (DrawPageTask) task;
        if (drawTask.isReady() && !drawTask.isCancelled()) {
            // Converts the page number into a column within the row. With 3 columns, row 2 and
            // page 7 the position is 7 - 2*3 = 1, the second thumbnail.
            int position = drawTask.pageIndex - this.row.pageIndex * this.row.adapter.columnCount;
            // Out-of-range positions are skipped and the bitmap is not shown.
            if (position >= 0 && position < this.row.thumbViews.size()) {
                ImageView imageView = this.row.thumbViews.get(position);
                imageView.setImageBitmap(drawTask.bitmap);
                this.row.invalidate();
            }
        }
    }

    ThumbImageListener(PageGridAdapter.PageRow row) {
        this.row = row;
    }
}
