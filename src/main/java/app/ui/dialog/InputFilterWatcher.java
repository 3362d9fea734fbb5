/*
 * Text watcher for the edit dialog that, on each change, strips the dialog's filter pattern from
 * the field and then enables or disables the OK button. When stripping changes the text, it writes
 * the result back, which triggers this watcher again; that pass finds the text already filtered
 * and leaves it alone. With no filter the text is kept as typed.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mivabex.uiextensions.utils.AppUtil;

import java.util.regex.Pattern;

public class InputFilterWatcher implements TextWatcher {

    public final TextEditDialog dialog;

    public InputFilterWatcher(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String editable = dialog.editText.getText().toString();
        String str = applyFilter(editable);
        // Only rewrite when something was removed, e.g. pattern "[0-9]" turns "ab1" into "ab".
        if (!editable.equals(str)) {
            dialog.editText.setText(str);
            EditText text = dialog.editText;
            // setText puts the cursor at the start, so it is moved back to the end of the filtered
            // text.
            text.setSelection(text.length());
        }
        // In email mode validity comes from AppUtil.isEmailFormatForRMS; otherwise any non-empty
        // text enables OK.
        if (dialog.emailOnly) {
            if (AppUtil.isEmailFormatForRMS(str))
                dialog.okButton.setEnabled(true);
            else
                dialog.okButton.setEnabled(false);
        } else {
            dialog.okButton.setEnabled(str.toString().length() == 0 ? false : true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // Removes every match of the dialog's filter pattern; without a pattern the text is returned unchanged
    public final String applyFilter(String content) {
        if (dialog.filterPattern == null || dialog.filterPattern.length() == 0) {
            return content;
        }
        // The pattern is compiled on every change, so a new filterPattern applies from the next
        // keystroke.
        Pattern pattern = Pattern.compile(dialog.filterPattern);
        return pattern.matcher(content).replaceAll("");
    }
}
