package app.reader.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The reader's confirmation dialog: a message with a positive and a negative button.
 */
public class DialogUtils2 {
    public static AlertDialog showConfirmDialog(Context context, String message,
                                                String positiveText, DialogInterface.OnClickListener positiveListener,
                                                String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.show();
        return dialog;
    }
}
