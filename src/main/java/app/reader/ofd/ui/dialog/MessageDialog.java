/*
 * Builds and shows a two-button AlertDialog in one call and returns it, so the caller can dismiss
 * it later.
 */
package app.reader.ofd.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** A question with two answers (e.g. "delete the bookmark?"), shown at once. */
public class MessageDialog {
    public static AlertDialog show(Context context, String title, String message, boolean cancelable,
            String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title or message is left out instead of shown blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        // show() both creates and displays the dialog.
        return builder.show();
    }
}
