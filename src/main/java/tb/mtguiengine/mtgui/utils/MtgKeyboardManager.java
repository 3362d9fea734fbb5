/*
 * One shared instance hides the soft keyboard from whichever view holds focus in the given
 * Activity.
 */
package tb.mtguiengine.mtgui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the meeting screen.
 */
public class MtgKeyboardManager {
    private static final MtgKeyboardManager INSTANCE = new MtgKeyboardManager();

    public static MtgKeyboardManager getInstance() {
        return INSTANCE;
    }

    public void hideKeyBoard(Context context) {
        // Only an Activity has a current focus; any other context leaves the keyboard as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
