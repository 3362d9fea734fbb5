/*
 * Undoes text that no longer fits: it shows a long toast with the overflow message, puts the given
 * text back into the edit field and restores the cursor, clamped to the end of that text.
 */
package annot.freetext.callout;

import android.widget.EditText;
import android.widget.Toast;

import com.mivabex.uiextensions.R;

public class TextOverflowRunnable implements Runnable {

    public final EditText editText;
    public final String text;
    public final TextLayoutHelper owner;

    public TextOverflowRunnable(TextLayoutHelper owner, EditText editText, String text) {
        this.owner = owner;
        this.editText = editText;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(TextLayoutHelper.getContext(owner), TextLayoutHelper.getContext(owner).getString(R.string.doc_page_overflow_text), Toast.LENGTH_LONG).show();
        // Read before setText replaces the content, which would move the selection.
        int cursorPosition = owner.getCursorPosition();
        editText.setText(text);
        // Example: text of length 10 with a saved cursor at 14 puts the selection at 10.
        if (cursorPosition >= text.length()) {
            editText.setSelection(text.length());
        } else {
            editText.setSelection(cursorPosition);
        }
    }
}
