package app.reader.ui.annots.task;

import android.os.Handler;
import android.os.Looper;

import app.ofd.freetext.util.AnnotEvent;

/**
 * Background task after an ink annotation's strokes were rewritten: it hands the page refresh to
 * the main thread, where views are drawn.
 */
public class InkRefreshTask implements Runnable {
    public final AnnotEvent.AnnotEventListener callback;

    public InkRefreshTask(AnnotEvent.AnnotEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAnnotEvent(null, true);
            }
        });
    }
}
