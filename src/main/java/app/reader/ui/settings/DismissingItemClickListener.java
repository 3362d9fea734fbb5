/*
 * Wraps an item-click listener so that tapping a list entry first dismisses the given dialog and
 * then passes the same parent, view, position and id on to the wrapped listener.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/** Dismisses a dialog, then forwards the click to a delegate listener. */
public class DismissingItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialog dialog;
    public final AdapterView.OnItemClickListener listener;

    public DismissingItemClickListener(AlertDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both fields must be non-null, since each is dereferenced here.
        dialog.dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
