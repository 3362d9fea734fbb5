package app.viewer.controls;

import android.widget.Toast;

/**
 * Runnable that cancels the given toast when run, and does nothing if the toast is null.
 */
public class ToastCancelTask implements Runnable {
    public final DialogHolder owner;
    public final Toast toast;

    public ToastCancelTask(DialogHolder owner, Toast toast) {
        this.owner = owner;
        this.toast = toast;
    }

    @Override
    public void run() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
