/*
 * Wraps an item-click listener so that a tap on a dialog's list closes the dialog first and then
 * forwards the same arguments, unchanged, to the wrapped listener.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

public class DismissItemClickListener implements AdapterView.OnItemClickListener {

    public final AlertDialog dialog;
    public final AdapterView.OnItemClickListener listener;

    public DismissItemClickListener(AlertDialog alertdialog, AdapterView.OnItemClickListener onitemclicklistener) {
        dialog = alertdialog;
        listener = onitemclicklistener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        dialog.dismiss();
        listener.onItemClick(adapterview, view, i, l);
    }
}
