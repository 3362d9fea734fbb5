package app.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DialogHandler extends Handler {

    public final DialogHost host;

    public DialogHandler(DialogHost host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    /**
     * message.obj must be a Runnable or null; any other type throws ClassCastException. A null obj
     * is ignored.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The message carries the code to run on this handler's looper
        Runnable code = (Runnable) message.obj;
        if (code != null) {
            code.run();
        }
    }
}
