/*
 * Key listener for the edit dialog's text field that turns an Enter key-down into a request to
 * InputMethodManager to close the soft keyboard.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class EnterKeyListener implements View.OnKeyListener {

    public final TextEditDialog dialog;

    public EnterKeyListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Enter hides the soft keyboard instead of inserting a line break
        if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The pressed view's window token tells the input method which window's keyboard to
            // hide.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Returning true consumes the key-down; the Enter key-up and every other key return
            // false and reach the field as usual.
            return true;
        }
        return false;
    }
}
