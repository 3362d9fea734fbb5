/*
 * Builds and shows a list dialog from an inflated layout whose ListView is filled with the given
 * strings through an ArrayAdapter. Both methods share this flow. The titled variant adds an
 * optional title, a caller-chosen cancelable flag and a custom row layout, and it uses a different
 * dismissing listener class. Each method returns the dialog already showing, with its item click
 * listener attached.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivabex.uiextensions.R;

import java.util.ArrayList;

public class ListDialogHelper {

    public static AlertDialog showListDialog(
            Context context,
            ArrayList<String> items,
            AdapterView.OnItemClickListener listener
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyCustomDialog);
        // Inflating with a null root is safe here because the dialog hosts the view through
        // setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_go_back, null);
        ListView lv = view.findViewById(R.id.contentLV);
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, items);
        lv.setAdapter(adapter);
        builder.setCancelable(true);
        builder.setView(view);
        // The click listener is attached only after show() returns, because the wrapping listener
        // needs this dialog instance to dismiss it.
        AlertDialog dialog = builder.show();
        lv.setOnItemClickListener(new DismissingItemClickListener(dialog, listener));
        return dialog;
    }

    public static AlertDialog showTitledListDialog(
            Context context,
            String title,
            ArrayList<String> items,
            boolean cancelable,
            AdapterView.OnItemClickListener listener
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyCustomDialog);
        // A null or empty title leaves the dialog untitled.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_go_back, null);
        ListView lv = view.findViewById(R.id.contentLV);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.custom_simple_expandable_list_item, items);
        lv.setAdapter(adapter);
        // With false, the back key and outside touches cannot close the dialog, so only an item
        // click dismisses it.
        builder.setCancelable(cancelable);
        builder.setView(view);
        AlertDialog dialog = builder.show();
        lv.setOnItemClickListener(new DismissItemClickListener(dialog, listener));
        return dialog;
    }
}
