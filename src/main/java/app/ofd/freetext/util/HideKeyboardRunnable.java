/*
 * As a Runnable, hides the soft keyboard for the window of the given view when it runs, using that
 * view's context to reach the input method service.
 */
package app.ofd.freetext.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardRunnable implements Runnable {
    public final View view;

    public HideKeyboardRunnable(View v) {
        view = v;
    }

    @Override
    public void run() {
        // hide the soft keyboard if the input method is active
        InputMethodManager methodManager = (InputMethodManager) view.getContext().getApplicationContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
        if (methodManager.isActive()) {
            methodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
