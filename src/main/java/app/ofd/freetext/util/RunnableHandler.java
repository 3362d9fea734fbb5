/*
 * Handler bound to the given Looper that runs the Runnable carried in each message's obj on that
 * Looper's thread, and skips messages whose obj is null.
 */
package app.ofd.freetext.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 执行消息中携带的Runnable的Handler
 *
 */
public class RunnableHandler extends Handler {
    public RunnableHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Runnable obj = (Runnable) msg.obj;
        if (obj!=null){
            obj.run();
        }
    }
}
