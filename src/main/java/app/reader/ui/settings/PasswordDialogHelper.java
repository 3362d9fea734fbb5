/*
 * Builds and at once shows an alert titled with the encrypted-file string, with the inflated
 * password layout as its body and two buttons using the caller's labels and listeners. The shown
 * dialog is returned to the caller.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.mivabex.uiextensions.R;

public class PasswordDialogHelper {
    public static Dialog showPasswordDialog(Context context,
                                            String positiveText,
                                            DialogInterface.OnClickListener positiveListener,
                                            String negativeText,
                                            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.encrypted_file));

        View passwordView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
        builder.setView(passwordView);
        // Back key and outside taps cannot close the dialog, so the two buttons are its only way
        // out.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.show();
    }
}
