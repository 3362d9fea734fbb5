/*
 * OK-button handler for the bookmark rename dialog. It trims the typed name, stores it through the
 * item adapter at the saved position with the current date in document format, redraws the list,
 * hides the soft keyboard and closes the dialog.
 */
package app.viewer.controls;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivabex.sdk.AppDmUtil;

import app.ui.dialog.TextEditDialog;

public class BookmarkRenameClickListener implements View.OnClickListener {
    public final EditText inputText;
    public final int position;
    public final InputMethodManager inputMethodManager;
    public final TextEditDialog dialog;
    public final BookmarkItemListener listener;

    public BookmarkRenameClickListener(BookmarkItemListener item, EditText inputText, int position, InputMethodManager inputMethodManager, TextEditDialog dialog) {
        this.listener = item;
        this.inputText = inputText;
        this.position = position;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming means a name made only of spaces is stored as an empty string.
        String newName = inputText.getText().toString().trim();
        listener.adapter.updateItem(position, newName,
          AppDmUtil.currentDateToDocumentDate());
        listener.adapter.notifyDataSetChanged();
        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        dialog.dismiss();

    }
}
