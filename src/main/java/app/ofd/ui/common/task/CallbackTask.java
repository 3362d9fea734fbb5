package app.ofd.ui.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback's work on the thread that executes this task, then hands its end to the main
 * thread.
 */
public class CallbackTask implements Runnable {

    /** The work and what follows it on the main thread. */
    public interface Callback {
        void doInBackground();

        void onFinished();
    }

    public final Callback callback;

    public CallbackTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.doInBackground();
        new Handler(Looper.getMainLooper()).post(callback::onFinished);
    }
}
