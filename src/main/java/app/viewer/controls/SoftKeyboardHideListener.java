/*
 * Hides the soft keyboard when Enter is pressed in an edit field, using that field's window token.
 * Only the key-down is consumed. The key-up and every other key return false, so default handling
 * goes on. The PageModeManager is stored but not read here.
 */
package app.viewer.controls;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardHideListener implements View.OnKeyListener {
    public final PageModeManager bookmarkState;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public SoftKeyboardHideListener(PageModeManager bookmarkState, InputMethodManager inputMethodManager, EditText editText) {
        this.bookmarkState = bookmarkState;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }
}
