/*
 * Shows the given Toast when run, so the display can be posted as a task; the BookmarkDialog is
 * only stored.
 */
package app.viewer.controls;

import android.widget.Toast;

public class ToastShowRunnable implements Runnable {
    public final Toast toast;
    public final BookmarkDialog bookmarkDialog;

    public ToastShowRunnable(BookmarkDialog bookmarkDialog, Toast toast) {
        this.bookmarkDialog = bookmarkDialog;
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.show();
    }
}
