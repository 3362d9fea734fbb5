package app.filebrowser.ui.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mivabex.uiextensions.R;

/**
 * The file browser's name input: an alert with one text field (id editViewID).
 */
public class FileBrowserItemGroup {
    /**
     * Shows the dialog; the positive button only dismisses it unless the caller replaces its
     * listener, the negative one also runs cancelListener.
     */
    public static AlertDialog showInputDialog(Context context, String title, String text, boolean singleLine,
                                              String okText, String cancelText, DialogInterface.OnClickListener cancelListener) {
        EditText editText = new EditText(context);
        editText.setId(R.id.editViewID);
        editText.setSingleLine(singleLine);
        if (text != null) {
            editText.setText(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
