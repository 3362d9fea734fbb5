/*
 * Reads the password typed into the dialog. A non-empty value dismisses the dialog, is stored in
 * the fragment's params, and the file is then reopened. An empty value leaves the dialog open and
 * passes the password_can_not_null string to the fragment.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivabex.uiextensions.R;

public class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    public final ShowErrorDialogTask owner;

    public PasswordDialogClickListener(ShowErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        EditText et = (EditText) alertDialog.findViewById(R.id_2.passwordET);
        String password = et.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            dialog.dismiss();
            owner.fragment.getParams().setPassword(password);
            owner.fragment.reOpenFile();
        } else {
            owner.fragment.i1llllllllllllliJllllllJ(owner.fragment.getActivity().getResources().getString(R.string.password_can_not_null));
        }
    }
}
