/*
 * Confirms a name typed into an input dialog. If the name plus a non-empty hint already exists in
 * folderPath, it shows a toast and keeps the dialog open; otherwise it closes both dialogs and
 * reports the new folder path.
 */
package app.filebrowser.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivabex.uiextensions.R;

import java.io.File;

public class NewFolderClickListener implements View.OnClickListener {

    public final NameInputDialogListener dialog;
    public final String folderPath;

    public NewFolderClickListener(NameInputDialogListener module, String folderPath) {
        this.dialog = module;
        this.folderPath = folderPath;
    }

    @Override
    public void onClick(View v) {
        EditText editText = (EditText) dialog.inputDialog[0].getWindow().findViewById(R.id_2.editViewID);
        if (!TextUtils.isEmpty(this.dialog.hint) && new File(folderPath + "/" + editText.getText().toString() + dialog.hint).exists()) {
            Toast.makeText(dialog.context, dialog.context.getString(R.string.fm_file_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.inputDialog[0].dismiss();

        // The reported path leaves out the hint that the existence check appended. For example,
        // folder /sdcard, text "a" and hint "-x" checks /sdcard/a-x but reports /sdcard/a.
        dialog.callback.onSingleFolderSelected(folderPath + "/" + editText.getText().toString());
        dialog.dialog.dismiss();
    }
}
