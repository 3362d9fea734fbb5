/*
 * Handles the confirm click of the print settings dialog, and the base class debounces repeat
 * clicks. Without a listener it only closes the dialog. Otherwise it stores the page selection in
 * params, calls the listener's complete and closes the dialog. An empty page field instead shakes
 * the field and keeps the dialog open.
 */
package app.viewer.controls;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivabex.uiextensions.Params;

import app.ofd.freetext.util.DebouncedClickListener2;

public class PrintPagesClickListener extends DebouncedClickListener2 {
    public final PrintSettingDialog host;
    public final EditText pagesInput;
    public final Params params;

    public PrintPagesClickListener(PrintSettingDialog host, EditText pagesInput, Params params) {
        this.host = host;
        this.pagesInput = pagesInput;
        this.params = params;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (PrintSettingDialog.getListener(host) == null) {
            host.dismiss();
            return;
        }
        final String inputText = pagesInput.getText().toString();
        if (PrintSettingDialog.isPagesEnabled(host)) {
            // When isPagesEnabled reports true, the typed text is ignored and an empty page string
            // is stored.
            params.setPrintPages("");
        } else if (TextUtils.isEmpty(inputText)) {
            // There is no listener call and no dismissal here, so the dialog stays open for new
            // input.
            host.shakeText(pagesInput);
            return;
        } else {
            params.setPrintPages(inputText);
        }
        PrintSettingDialog.getListener(host).complete();
        host.dismiss();
    }
}
