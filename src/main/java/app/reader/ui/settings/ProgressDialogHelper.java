/*
 * Shows a non-cancelable circular progress dialog in a transparent style, with no background dim,
 * and returns it so the caller can dismiss it.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mivabex.uiextensions.R;

public class ProgressDialogHelper {

    public static AlertDialog showProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.transparentDialog);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.dialog_progress_circle, null));
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        // A dim amount of zero leaves the content behind the dialog fully visible.
        dialog.getWindow().setDimAmount(0.0F);
        return dialog;
    }
}
