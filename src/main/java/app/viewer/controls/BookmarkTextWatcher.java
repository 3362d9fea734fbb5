/*
 * Watches a bookmark EditText and reacts to each edit. Trimmed text over 199 characters schedules
 * two tasks for a toast. Empty trimmed text disables the confirm button and greys its text, and
 * other text enables it. Line breaks are removed after every edit. The context for the toast and
 * colours comes from the dialog holder's confirm button, not from this watcher's own button.
 */
package app.viewer.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.ofd.freetext.util.ExecutorUtil;

import com.mivabex.uiextensions.R;

import java.util.concurrent.TimeUnit;

public class BookmarkTextWatcher implements TextWatcher {
    public final PageModeManager dialogHolder;
    public final EditText editText;
    public final Button confirmButton;

    public BookmarkTextWatcher(PageModeManager dialogHolder, EditText editText, Button confirmButton) {
        this.dialogHolder = dialogHolder;
        this.editText = editText;
        this.confirmButton = confirmButton;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The check reads the trimmed EditText content, not charSequence. For example, 200
        // non-blank characters trip it, while 199 characters with surrounding spaces do not. This
        // branch leaves the button state as it was.
        if (editText.getText().toString().trim().length() > 199) {
            Toast toast = Toast.makeText(BookmarkAdapterHolder.BookmarkList.getContext(dialogHolder.confirmButton),
                    R.string.rv_panel_readingbookmark_tips_limited, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Both tasks for the same toast go on the shared scheduler, at 3000 ms and 5000 ms
            // after the change. Every over-limit keystroke schedules another pair.
            ExecutorUtil.getScheduler().schedule(new ToastShowRunnable(this, toast), 3000, TimeUnit.MILLISECONDS);
            ExecutorUtil.getScheduler().schedule(new ToastCancelTask(this, toast), 5000, TimeUnit.MILLISECONDS);
        } else if (editText.getText().toString().trim().length() == 0){
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(BookmarkAdapterHolder.BookmarkList.getContext(dialogHolder.confirmButton)
                    .getResources().getColor(R.color.ux_bg_color_dialog_button_disabled));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(BookmarkAdapterHolder.BookmarkList.getContext(dialogHolder.confirmButton)
                    .getResources().getColor(R.color.dlg_bt_text_selector));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Remove line breaks, walking backwards so removals don't shift unchecked positions
        for (int length = editable.length(); length > 0; length = Math.min(length - 1, editable.length())) {
            // Math.min in the loop update keeps the index in range after a removal shortens the
            // text. For a\nb it checks position 2, then position 1 (removing the break, so the
            // length becomes 2), then position 0.
            int i = length - 1;
            String res = editable.subSequence(i, length).toString();
            if (res.equals("\n")) editable.replace(i, length, "");
        }
    }
}
