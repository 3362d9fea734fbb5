// Stand-in for com.wanjian.cockroach (no registry serves it). The library keeps the app alive by
// catching every uncaught exception and handing it to a handler. Under test this stand-in hands
// uncaught exceptions of other threads to the handler and leaves the main thread's to the
// platform, so that a crash on the main looper still fails a run.
package com.wanjian.cockroach;

public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static boolean installed;

    public static synchronized void install(ExceptionHandler handler) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (handler != null && thread != android.os.Looper.getMainLooper().getThread()) {
                handler.handlerException(thread, throwable);
            } else if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static synchronized void uninstall() {
        installed = false;
    }
}
