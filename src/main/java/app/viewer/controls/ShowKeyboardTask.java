/*
 * When run, asks the input method manager to show the soft keyboard for the stored EditText; a
 * null manager makes it do nothing.
 */
package app.viewer.controls;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {
    public final BookmarkItemListener host;
    public final InputMethodManager inputManager;
    public final EditText editText;

    public ShowKeyboardTask(BookmarkItemListener host, InputMethodManager manager, EditText edit) {
        this.host = host;
        this.inputManager = manager;
        this.editText = edit;
    }

    @Override
    public void run() {
        // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        if (inputManager != null) inputManager.showSoftInput(editText, 0);
    }
}
