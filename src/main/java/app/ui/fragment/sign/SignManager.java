/*
 * Holds one signing manager per process, created lazily under the class lock and cleared by
 * release(), after which the next getInstance builds a new one.
 */
package app.ui.fragment.sign;

import android.content.Context;

/** The process-wide signing session of the reader; release() ends it. */
public class SignManager {
    private static SignManager instance;
    private Context context;

    private SignManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to a passed
        // Activity; null stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The first call's context wins; later arguments are ignored until release().
     */
    public static synchronized SignManager getInstance(Context context) {
        if (instance == null) {
            instance = new SignManager(context);
        }
        return instance;
    }

    public void release() {
        synchronized (SignManager.class) {
            context = null;
            // Clearing the static lets the next getInstance create a fresh manager.
            instance = null;
        }
    }
}
