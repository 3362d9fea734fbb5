package app.annots.reply.listeners;

import android.os.Handler;
import android.os.Looper;

import app.ofd.freetext.util.AnnotEvent;

/**
 * Run after an annotation has been added: tells the listener on the main thread, where it may
 * change the views.
 */
public class AddAnnotTask implements Runnable {
    public final AnnotEvent.AnnotEventListener listener;

    public AddAnnotTask(AnnotEvent.AnnotEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAnnotEvent(new AnnotEvent(), true);
            }
        });
    }
}
