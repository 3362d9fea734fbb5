package net.quamebex.mdp_analytics;

import android.app.Application;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception as an app error record, then hands it to the handler that was
 * there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Application app;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.app = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            MDPAnalyticsManager.postError("crash", String.valueOf(e), "thread " + thread.getName(), stack.toString());
        } catch (RuntimeException ignored) {
            // the report must never hide the crash
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
